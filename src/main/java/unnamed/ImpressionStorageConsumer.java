/*
 * Turns a consumer into one of two ImpressionStorageClient callbacks, chosen by the kind byte
 * given at construction. Kind 0 passes the value to the client's a method as ImpressionRecords,
 * and any other kind passes it to c as a Throwable.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;

public final class ImpressionStorageConsumer implements Consumer2 {

  public final byte kind;

  public final ImpressionStorageClient client;

  public ImpressionStorageConsumer(ImpressionStorageClient client, byte kind) {
    this.kind = kind;
    this.client = client;
  }

  @Override
  public final void accept(Object value) {
    byte kind = this.kind;
    ImpressionStorageClient client = this.client;
    // The cast depends on kind, so a value of the other type for this kind fails with
    // ClassCastException.
    switch (kind) {
      case 0:
        ImpressionStorageClient.a(client, (ImpressionRecords) value);
        return;
      default:
        ImpressionStorageClient.c(client, (Throwable) value);
        return;
    }
  }
}
