/*
 * Model loader whose behavior kind selects. Kind 0 takes byte arrays, kind 1 takes strings that
 * start with data:image, and any other kind takes files. For each kind, buildLoadData pairs a
 * ByteBufferFetcher built on the data with a kind-specific fetcher, and it casts the stored model
 * to the decoder type that kind expects.
 */
package unnamed;

import java.io.File;

public final class DataModelLoader implements DataFetcher {
   public final byte kind;
   public final Object model;

   public DataModelLoader(byte kind, Object model) {
      this.kind = kind;
      this.model = model;
   }

   @Override
   public final boolean handles(Object data) {
      switch (this.kind) {
         case 0:
            return true;
         case 1:
            // Only data URIs with an image media type match, e.g. "data:image/png;base64,...";
            // data must not be null.
            return data.toString().startsWith("data:image");
         default:
            return true;
      }
   }

   @Override
   public final LoadData buildLoadData(Object data, int width, int height, Options options) {
      byte kind = this.kind;
      Object model = this.model;
      switch (kind) {
         case 0: {
            // The caller must pass data of the type this kind expects, or the cast throws
            // ClassCastException.
            byte[] bytes = (byte[]) data;
            return new LoadData(new ByteBufferFetcher(bytes), new ByteArrayFetcher(bytes, (ByteArrayDecoder) model, (byte) 1));
         }
         case 1:
            return new LoadData(new ByteBufferFetcher(data), new ByteArrayFetcher(data.toString(), (MultiTypeHandler2) model));
         default: {
            File file = (File) data;
            return new LoadData(new ByteBufferFetcher(file), new FileFetcher(file, (FileDecoder) model, (byte) 0));
         }
      }
   }
}
