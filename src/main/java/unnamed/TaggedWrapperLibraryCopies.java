package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContentInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.jid.ui.CreateInputEmailFragment;
import jp.co.draralor.jid.ui.DeleteAccountActivity;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/*
 * Library copies moved out of TaggedWrapper, unchanged: androidx.webkit's WebMessageListener
 * adapter and supported-features/settings boundary (kind 29 of the single-byte constructor),
 * androidx.datastore's protobuf message-info factory (default of that constructor) and
 * CodedOutputStreamWriter group writer (the Output constructor, kind 20), androidx.core's
 * ContentInfoCompat platform wrapper (the ContentInfo constructor, kind 24), customview's
 * accessibility node provider defaults (getSpan, getSpanAt, handleCommand: HostAccessibilityProvider
 * overrides them), material's CollapsingToolbarLayout insets listener (applyInsets), glide's
 * MediaStore thumbnail query, zxing's DataMatrix decoder (decodeMatrix, sneakyThrow), media3's audio
 * route monitor message (kind 28) and rxjava's observer wrapper (the ResultAnchor constructor, kind
 * 23). Those libraries are on the class path whole and no app code makes these kinds, so this file
 * stays out of the build (compile-excludes.txt).
 */
final class TaggedWrapperLibraryCopies implements WebMessageListenerBoundaryInterface, UriCursorProvider, InsetsConsumer, Observer, ExtraCallback, SettingsProvider {
   public final byte kind;
   public Object target;

   public static final ByteHolder defaultInstance = new ByteHolder((byte) 1);

   public static final String[] dataProjection = new String[]{"_data"};

   public TaggedWrapperLibraryCopies(byte b1) {
      this.kind = b1;
      switch (b1) {
         case 3:
            target = new Dispatcher(this);
            return;
         case 8:
            return;
         case 25:
            target = new JobMutexImpl();
            return;
         case 27:
            target = new ToolbarBinding((byte) 0, GaloisField.field);
            return;
         case 29:
            target = new TypedHolder((byte) 18);
            return;
         default:
            MessageSchema schema = MessageSchema.instance;
            MessageInfoFactory factory1;
            try {
               factory1 = (MessageInfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                       .getDeclaredMethod("getInstance", null).invoke(null, null);
            } catch (Exception e) {
               factory1 = TaggedWrapper.defaultInstance;
            }
            MessageInfoFactory[] factories = { ByteHolder.INSTANCE, factory1 };
            CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory();
            composite.factories = factories;
            Charset charset = ByteEncodings.defaultCharset;
            target = composite;
            return;
      }
   }

   @Override
   public WindowInsetsSnapshot applyInsets(View view, WindowInsetsSnapshot insets) {
      switch (this.kind) {
         case 13:
            ActionRunnable3 b1 = (ActionRunnable3) target;
            b1.insetLeft = insets.getLeftInset();
            b1.insetTop = insets.getTopInset();
            b1.insetRight = insets.getRightInset();
            b1.apply();
            return insets;
         default:
            CollapsingToolbarLayout b2 = (CollapsingToolbarLayout) target;
            WindowInsetsSnapshot applied;
            if (b2.getFitsSystemWindows()) {
               applied = insets;
            } else {
               applied = null;
            }

            if (!Objects.equals(b2.D, applied)) {
               b2.D = applied;
               b2.requestLayout();
            }

            return insets.consumer.consume();
      }
   }

   @Override
   public void onSubscribe(Disposable y) {
      ((Observer) this.target).onSubscribe(y);
   }

   @Override
   public ContentInfo getContentInfo() {
      return (ContentInfo) this.target;
   }

   @Override
   public ClipData getClip2() {
      return ((ContentInfo) this.target).getClip();
   }

   @Override
   public ProviderSettings getSettings() {
      return new SettingsHolderImpl((TypedHolder) this.target);
   }

   @Override
   public Cursor query2(Uri uri) {
      String[] selectionArgs = {uri.getLastPathSegment()};
      ContentResolver cr = (ContentResolver) this.target;
      return cr.query(
              MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
              dataProjection,
              "kind = 1 AND image_id = ?",
              selectionArgs,
              null
      );
   }

   @Override
   public int getFlags2() {
      return ((ContentInfo) this.target).getFlags();
   }

   public Span getSpan(int i) {
      return null;
   }

   @Override
   public int getSource() {
      return ((ContentInfo) this.target).getSource();
   }

   @Override
   public String[] getSupportedFeatures() {
      return (new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"});
   }

   // Samples the data regions, reads the codewords, corrects them block by block and decodes the text.
   public SampleData decodeMatrix(BitMatrix matrix) {
      try {
         Callback2 parser = new Callback2(0);
         int height = matrix.height;
         if (height >= 8 && height <= 144) {
            int heightParity = height & 1;
            if (heightParity == 0) {
               int width = matrix.width;
               VersionInfo[] versions = VersionInfo.VERSIONS;
               if (heightParity != 0 || (width & 1) != 0) {
                  throw DecodeException.create();
               }
               VersionInfo[] candidates = VersionInfo.VERSIONS;
               for (int index = 0; index < 30; index++) {
                  VersionInfo version = candidates[index];
                  short rows = version.dimensionY;
                  if (rows == height) {
                     short columns = version.dimensionX;
                     if (columns == width) {
                        parser.version = version;
                        if (height != rows) {
                           MultiHandler.throwIllegalArgument("Dimension of bitMatrix must match the version size");
                           throw null;
                        }
                        byte regionRows = version.blockHeight;
                        byte regionColumns = version.blockWidth;
                        int regionsDown = rows / regionRows;
                        int regionsAcross = columns / regionColumns;
                        BitMatrix mapping = new BitMatrix(regionsAcross * regionColumns, regionsDown * regionRows);
                        for (int regionRow = 0; regionRow < regionsDown; regionRow++) {
                           int rowOffset = regionRow * regionRows;
                           for (int regionColumn = 0; regionColumn < regionsAcross; regionColumn++) {
                              int columnOffset = regionColumn * regionColumns;
                              for (int i = 0; i < regionRows; i++) {
                                 int readRow = (regionRows + 2) * regionRow + 1 + i;
                                 int writeRow = rowOffset + i;
                                 for (int j = 0; j < regionColumns; j++) {
                                    if (matrix.get((regionColumns + 2) * regionColumn + 1 + j, readRow)) {
                                       mapping.set(columnOffset + j, writeRow);
                                    }
                                 }
                              }
                           }
                        }
                        parser.mappingBitMatrix = mapping;
                        int mappingWidth = mapping.width;
                        int mappingHeight = mapping.height;
                        parser.functionPattern = new BitMatrix(mappingWidth, mappingHeight);
                        VersionInfo currentVersion = (VersionInfo) parser.version;
                        BitMatrix visited = (BitMatrix) parser.functionPattern;
                        int totalCodewords = currentVersion.totalCodewords;
                        byte[] codewords = new byte[totalCodewords];
                        BitMatrix mappingMatrix = (BitMatrix) parser.mappingBitMatrix;
                        int numRows = mappingMatrix.height;
                        int numColumns = mappingMatrix.width;
                        int corner1Read = 0;
                        int corner2Read = 0;
                        int corner3Read = 0;
                        int corner4Read = 0;
                        int column = 0;
                        int resultOffset = 0;
                        int row = 4;
                        do {
                           if (row == numRows && column == 0 && corner1Read == 0) {
                              int nextOffset = resultOffset + 1;
                              int lastRow = numRows - 1;
                              int packed = parser.readModule(lastRow, 0, numRows, numColumns) ? 1 : 0;
                              packed <<= 1;
                              if (parser.readModule(lastRow, 1, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              if (parser.readModule(lastRow, 2, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              int lastColumn = numColumns - 1;
                              if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              if (parser.readModule(2, lastColumn, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              packed <<= 1;
                              if (parser.readModule(3, lastColumn, numRows, numColumns)) {
                                 packed |= 1;
                              }
                              codewords[resultOffset] = (byte) packed;
                              row -= 2;
                              column += 2;
                              resultOffset = nextOffset;
                              corner1Read = 1;
                           } else {
                              int secondLastRow = numRows - 2;
                              if (row == secondLastRow && column == 0 && (numColumns & 3) != 0 && corner2Read == 0) {
                                 int packed = parser.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                                 int nextOffset = resultOffset + 1;
                                 packed <<= 1;
                                 if (parser.readModule(secondLastRow, 0, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(numRows - 1, 0, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(0, numColumns - 4, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(0, numColumns - 3, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 int lastColumn = numColumns - 1;
                                 if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 codewords[resultOffset] = (byte) packed;
                                 row -= 2;
                                 column += 2;
                                 resultOffset = nextOffset;
                                 corner2Read = 1;
                              } else if (row == numRows + 4 && column == 2 && (numColumns & 7) == 0 && corner3Read == 0) {
                                 int nextOffset = resultOffset + 1;
                                 int lastRow = numRows - 1;
                                 int packed = parser.readModule(lastRow, 0, numRows, numColumns) ? 1 : 0;
                                 packed <<= 1;
                                 int lastColumn = numColumns - 1;
                                 if (parser.readModule(lastRow, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 int thirdLastColumn = numColumns - 3;
                                 if (parser.readModule(0, thirdLastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 int secondLastColumn = numColumns - 2;
                                 if (parser.readModule(0, secondLastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(1, thirdLastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(1, secondLastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 codewords[resultOffset] = (byte) packed;
                                 row -= 2;
                                 column += 2;
                                 resultOffset = nextOffset;
                                 corner3Read = 1;
                              } else {
                                 if (row != secondLastRow || column != 0 || (numColumns & 7) != 4 || corner4Read != 0) {
                                    // Sweep up and to the right
                                    while (true) {
                                       if (row < numRows && column >= 0 && !visited.get(column, row)) {
                                          codewords[resultOffset] = (byte) parser.readCorrected(row, column, numRows, numColumns);
                                          resultOffset++;
                                       }
                                       int nextRow = row - 2;
                                       int nextColumn = column + 2;
                                       if (nextRow < 0 || nextColumn >= numColumns) {
                                          break;
                                       }
                                       row = nextRow;
                                       column = nextColumn;
                                    }
                                    row--;
                                    column += 5;
                                    // Sweep down and to the left
                                    while (true) {
                                       if (row >= 0 && column < numColumns && !visited.get(column, row)) {
                                          codewords[resultOffset] = (byte) parser.readCorrected(row, column, numRows, numColumns);
                                          resultOffset++;
                                       }
                                       int nextRow = row + 2;
                                       int nextColumn = column - 2;
                                       if (nextRow >= numRows || nextColumn < 0) {
                                          break;
                                       }
                                       row = nextRow;
                                       column = nextColumn;
                                    }
                                    row += 5;
                                    column--;
                                    continue;
                                 }
                                 int packed = parser.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                                 int nextOffset = resultOffset + 1;
                                 packed <<= 1;
                                 if (parser.readModule(secondLastRow, 0, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(numRows - 1, 0, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 int lastColumn = numColumns - 1;
                                 if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(2, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 packed <<= 1;
                                 if (parser.readModule(3, lastColumn, numRows, numColumns)) {
                                    packed |= 1;
                                 }
                                 codewords[resultOffset] = (byte) packed;
                                 row -= 2;
                                 column += 2;
                                 resultOffset = nextOffset;
                                 corner4Read = 1;
                              }
                           }
                        } while (row < numRows || column < numColumns);
                        if (resultOffset != totalCodewords) {
                           throw DecodeException.create();
                        }
                        CacheHolder ecBlocks = currentVersion.ecBlocks;
                        BlockGroup[] groups = (BlockGroup[]) ecBlocks.blocks;
                        byte ecCodewords = ecBlocks.ecCodewords;
                        int totalBlocks = 0;
                        for (BlockGroup group : groups) {
                           totalBlocks += group.count;
                        }
                        Block[] blocks = new Block[totalBlocks];
                        int blockCount = 0;
                        for (BlockGroup group : groups) {
                           int created = 0;
                           while (created < group.count) {
                              short dataCodewords = group.size;
                              byte[] blockBytes = new byte[ecCodewords + dataCodewords];
                              blocks[blockCount] = new Block(dataCodewords, blockBytes);
                              created++;
                              blockCount++;
                           }
                        }
                        int dataPosition = blocks[0].bytes.length - ecCodewords;
                        int shorterDataCount = dataPosition - 1;
                        int rawOffset = 0;
                        for (int i = 0; i < shorterDataCount; i++) {
                           int j = 0;
                           while (j < blockCount) {
                              blocks[j].bytes[i] = codewords[rawOffset];
                              j++;
                              rawOffset++;
                           }
                        }
                        int specialVersion;
                        if (currentVersion.type == 24) {
                           specialVersion = 1;
                        } else {
                           specialVersion = 0;
                        }
                        int longerBlockCount = specialVersion != 0 ? 8 : blockCount;
                        int k = 0;
                        while (k < longerBlockCount) {
                           blocks[k].bytes[shorterDataCount] = codewords[rawOffset];
                           k++;
                           rawOffset++;
                        }
                        int maxLength = blocks[0].bytes.length;
                        for (; dataPosition < maxLength; dataPosition++) {
                           int j = 0;
                           while (j < blockCount) {
                              int blockIndex;
                              if (specialVersion != 0) {
                                 blockIndex = (j + 8) % blockCount;
                              } else {
                                 blockIndex = j;
                              }
                              int byteIndex = specialVersion != 0 && blockIndex > 7 ? dataPosition - 1 : dataPosition;
                              blocks[blockIndex].bytes[byteIndex] = codewords[rawOffset];
                              j++;
                              rawOffset++;
                           }
                        }
                        if (rawOffset == totalCodewords) {
                           int totalDataBytes = 0;
                           for (int i = 0; i < totalBlocks; i++) {
                              totalDataBytes += blocks[i].count;
                           }
                           byte[] resultBytes = new byte[totalDataBytes];
                           for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
                              Block block = blocks[blockIndex];
                              byte[] blockBytes = block.bytes;
                              short dataCount = block.count;
                              int length = blockBytes.length;
                              int[] ints = new int[length];
                              for (int i = 0; i < length; i++) {
                                 ints[i] = blockBytes[i] & 0xff;
                              }
                              int fixedIndex;
                              try {
                                 ((ToolbarBinding) target).decodeRs(blockBytes.length - dataCount, ints);
                                 fixedIndex = 0;
                              } catch (ReedSolomonException rse) {
                                 throw ReusableException.obtain();
                              }
                              for (; fixedIndex < dataCount; fixedIndex++) {
                                 blockBytes[fixedIndex] = (byte) ints[fixedIndex];
                              }
                              for (int j = 0; j < dataCount; j++) {
                                 resultBytes[j * totalBlocks + blockIndex] = blockBytes[j];
                              }
                           }
                           JsResultCompat bitSource = new JsResultCompat(resultBytes);
                           StringBuilder result = new StringBuilder(100);
                           StringBuilder resultTrailer = new StringBuilder(0);
                           ArrayList byteSegments = new ArrayList<>(1);
                           int mode = 2;
                           do {
                              int nextMode = 6;
                              if (mode == 2) {
                                 int upperShift = 0;
                                 ascii:
                                 while (true) {
                                    int oneByte = bitSource.readBits(8);
                                    if (oneByte == 0) {
                                       throw DecodeException.create();
                                    }
                                    if (oneByte <= 128) {
                                       if (upperShift != 0) {
                                          oneByte += 128;
                                       }
                                       oneByte--;
                                       result.append((char) oneByte);
                                       nextMode = 2;
                                       break;
                                    }
                                    if (oneByte == 129) {
                                       nextMode = 1;
                                       break;
                                    }
                                    if (oneByte <= 229) {
                                       oneByte -= 130;
                                       if (oneByte < 10) {
                                          result.append('0');
                                       }
                                       result.append(oneByte);
                                    } else {
                                       switch (oneByte) {
                                          case 230:
                                             nextMode = 3;
                                             break ascii;
                                          case 231:
                                             nextMode = 7;
                                             break ascii;
                                          case 232:
                                             result.append('\u001d');
                                             break;
                                          case 233:
                                          case 234:
                                          case 241:
                                             break;
                                          case 235:
                                             upperShift = 1;
                                             break;
                                          case 236:
                                             result.append("");
                                             resultTrailer.insert(0, "");
                                             break;
                                          case 237:
                                             result.append("");
                                             resultTrailer.insert(0, "");
                                             break;
                                          case 238:
                                             nextMode = 5;
                                             break ascii;
                                          case 239:
                                             nextMode = 4;
                                             break ascii;
                                          case 240:
                                             break ascii;
                                          default:
                                             if (oneByte != 254 || bitSource.available() != 0) {
                                                throw DecodeException.create();
                                             }
                                             break;
                                       }
                                    }
                                    if (bitSource.available() <= 0) {
                                       nextMode = 2;
                                       break;
                                    }
                                 }
                                 mode = nextMode;
                              } else {
                                 int detected = StringUtils2.detectMode(mode);
                                 if (detected == 2) {
                                    int[] cValues = new int[3];
                                    int upperShift = 0;
                                    int shift = 0;
                                    do {
                                       if (bitSource.available() == 8) {
                                          break;
                                       }
                                       int firstByte = bitSource.readBits(8);
                                       if (firstByte == 254) {
                                          break;
                                       }
                                       AppConfig.decodePair(cValues, firstByte, bitSource.readBits(8));
                                       for (int i = 0; i < 3; i++) {
                                          int cValue = cValues[i];
                                          if (shift != 0) {
                                             if (shift != 1) {
                                                if (shift != 2) {
                                                   if (shift != 3) {
                                                      throw DecodeException.create();
                                                   }
                                                   if (upperShift != 0) {
                                                      cValue += 224;
                                                      result.append((char) cValue);
                                                      upperShift = 0;
                                                   } else {
                                                      cValue += 96;
                                                      result.append((char) cValue);
                                                   }
                                                   shift = 0;
                                                   continue;
                                                }
                                                char[] shift2Chars = AppConfig.alphaTable;
                                                if (cValue < 27) {
                                                   int ch = shift2Chars[cValue];
                                                   if (upperShift != 0) {
                                                      ch += 128;
                                                      result.append((char) ch);
                                                      upperShift = 0;
                                                   } else {
                                                      result.append((char) ch);
                                                   }
                                                } else if (cValue != 27) {
                                                   if (cValue != 30) {
                                                      throw DecodeException.create();
                                                   }
                                                   upperShift = 1;
                                                } else {
                                                   result.append('\u001d');
                                                }
                                             } else if (upperShift != 0) {
                                                cValue += 128;
                                                result.append((char) cValue);
                                                upperShift = 0;
                                             } else {
                                                result.append((char) cValue);
                                             }
                                             shift = 0;
                                          } else if (cValue < 3) {
                                             shift = cValue + 1;
                                          } else {
                                             char[] basicChars = AppConfig.punctTable;
                                             if (cValue >= 40) {
                                                throw DecodeException.create();
                                             }
                                             int ch = basicChars[cValue];
                                             if (upperShift != 0) {
                                                ch += 128;
                                                result.append((char) ch);
                                                upperShift = 0;
                                             } else {
                                                result.append((char) ch);
                                             }
                                          }
                                       }
                                    } while (bitSource.available() > 0);
                                 } else if (detected == 3) {
                                    int[] cValues = new int[3];
                                    int upperShift = 0;
                                    int shift = 0;
                                    do {
                                       if (bitSource.available() == 8) {
                                          break;
                                       }
                                       int firstByte = bitSource.readBits(8);
                                       if (firstByte == 254) {
                                          break;
                                       }
                                       AppConfig.decodePair(cValues, firstByte, bitSource.readBits(8));
                                       for (int i = 0; i < 3; i++) {
                                          int cValue = cValues[i];
                                          if (shift != 0) {
                                             if (shift != 1) {
                                                if (shift == 2) {
                                                   char[] shift2Chars = AppConfig.lowerTable;
                                                   if (cValue < 27) {
                                                      int ch = shift2Chars[cValue];
                                                      if (upperShift != 0) {
                                                         ch += 128;
                                                         result.append((char) ch);
                                                         upperShift = 0;
                                                      } else {
                                                         result.append((char) ch);
                                                      }
                                                   } else if (cValue != 27) {
                                                      if (cValue != 30) {
                                                         throw DecodeException.create();
                                                      }
                                                      upperShift = 1;
                                                   } else {
                                                      result.append('\u001d');
                                                   }
                                                } else {
                                                   if (shift != 3) {
                                                      throw DecodeException.create();
                                                   }
                                                   char[] shift3Chars = AppConfig.mixedTable;
                                                   if (cValue >= 32) {
                                                      throw DecodeException.create();
                                                   }
                                                   int ch = shift3Chars[cValue];
                                                   if (upperShift == 0) {
                                                      result.append((char) ch);
                                                   } else {
                                                      ch += 128;
                                                      result.append((char) ch);
                                                      upperShift = 0;
                                                   }
                                                }
                                             } else if (upperShift == 0) {
                                                result.append((char) cValue);
                                             } else {
                                                cValue += 128;
                                                result.append((char) cValue);
                                                upperShift = 0;
                                             }
                                             shift = 0;
                                          } else if (cValue < 3) {
                                             shift = cValue + 1;
                                          } else {
                                             char[] basicChars = AppConfig.textBasicTable;
                                             if (cValue >= 40) {
                                                throw DecodeException.create();
                                             }
                                             int ch = basicChars[cValue];
                                             if (upperShift != 0) {
                                                ch += 128;
                                                result.append((char) ch);
                                                upperShift = 0;
                                             } else {
                                                result.append((char) ch);
                                             }
                                          }
                                       }
                                    } while (bitSource.available() > 0);
                                 } else if (detected == 4) {
                                    int[] cValues = new int[3];
                                    do {
                                       if (bitSource.available() == 8) {
                                          break;
                                       }
                                       int firstByte = bitSource.readBits(8);
                                       if (firstByte == 254) {
                                          break;
                                       }
                                       AppConfig.decodePair(cValues, firstByte, bitSource.readBits(8));
                                       for (int i = 0; i < 3; i++) {
                                          int cValue = cValues[i];
                                          if (cValue != 0) {
                                             if (cValue != 1) {
                                                if (cValue != 2) {
                                                   if (cValue != 3) {
                                                      if (cValue < 14) {
                                                         cValue += 44;
                                                         result.append((char) cValue);
                                                      } else {
                                                         if (cValue >= 40) {
                                                            throw DecodeException.create();
                                                         }
                                                         cValue += 51;
                                                         result.append((char) cValue);
                                                      }
                                                   } else {
                                                      result.append(' ');
                                                   }
                                                } else {
                                                   result.append('>');
                                                }
                                             } else {
                                                result.append('*');
                                             }
                                          } else {
                                             result.append('\r');
                                          }
                                       }
                                    } while (bitSource.available() > 0);
                                 } else if (detected == 5) {
                                    edifact:
                                    while (bitSource.available() > 16) {
                                       for (int i = 0; i < 4; i++) {
                                          int edifactValue = bitSource.readBits(6);
                                          if (edifactValue == 31) {
                                             int bitsLeft = 8 - bitSource.bitOffset;
                                             if (bitsLeft != 8) {
                                                bitSource.readBits(bitsLeft);
                                             }
                                             break edifact;
                                          }
                                          if ((edifactValue & 0x20) == 0) {
                                             edifactValue |= 0x40;
                                          }
                                          result.append((char) edifactValue);
                                       }
                                       if (bitSource.available() <= 0) {
                                          break;
                                       }
                                    }
                                 } else {
                                    if (detected != 6) {
                                       throw DecodeException.create();
                                    }
                                    int codewordPosition = bitSource.position;
                                    int firstByte = bitSource.readBits(8);
                                    int nextPosition = codewordPosition + 2;
                                    int count = AppConfig.lookup(firstByte, codewordPosition + 1);
                                    if (count == 0) {
                                       count = bitSource.available() / 8;
                                    } else if (count >= 250) {
                                       count -= 249;
                                       int secondByte = bitSource.readBits(8);
                                       codewordPosition += 3;
                                       count = count * 250 + AppConfig.lookup(secondByte, nextPosition);
                                       nextPosition = codewordPosition;
                                    }
                                    if (count < 0) {
                                       throw DecodeException.create();
                                    }
                                    byte[] segment = new byte[count];
                                    int i = 0;
                                    while (i < count) {
                                       if (bitSource.available() < 8) {
                                          throw DecodeException.create();
                                       }
                                       segment[i] = (byte) AppConfig.lookup(bitSource.readBits(8), nextPosition);
                                       i++;
                                       nextPosition++;
                                    }
                                    byteSegments.add(segment);
                                    try {
                                       result.append(new String(segment, "ISO8859_1"));
                                    } catch (UnsupportedEncodingException uee) {
                                       MultiHandler.throwIllegalState("Platform does not support required encoding: "
                                               .concat(String.valueOf(uee)));
                                       return null;
                                    }
                                 }
                                 mode = 2;
                              }
                           } while (mode != 1 && bitSource.available() > 0);
                           if (resultTrailer.length() > 0) {
                              result.append(resultTrailer);
                           }
                           String text = result.toString();
                           ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
                           return new SampleData(resultBytes, text, segments, null);
                        }
                        DecodeErrors.raise();
                        return null;
                     }
                  }
               }
               throw DecodeException.create();
            }
         }
         throw DecodeException.create();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public Span getSpanAt(int i) {
      return null;
   }

   public void sendPendingMessage() {
      AudioRouteMonitor self = (AudioRouteMonitor) this.target;
      synchronized (self.lastRoute) {
         AudioRouteMonitor inner = (AudioRouteMonitor) this.target;
         if (inner.isRegistered) {
            Handler h = (Handler) inner.handler;
            h.obtainMessage(2131300422).sendToTarget();
         }
      }
   }

   public boolean handleCommand(int i, int i1, Bundle bundle) {
      return false;
   }

   public void writeTo(int i, Object o, Input input) throws IOException {
      Output b1 = (Output) this.target;
      AbstractMessage q = (AbstractMessage) o;
      b1.writeTag(i, 3);
      input.writeMessage(q, b1.owner);
      b1.writeTag(i, 4);
   }

   @Override
   public void onComplete() {
      ((Observer) this.target).onComplete();
   }

   @Override
   public void onError(Throwable e) {
      ((Observer) this.target).onError(e);
   }

   @Override
   public void onPostMessage(WebView view, InvocationHandler handler, Uri uri, boolean z, InvocationHandler replyHandler) {
      WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) ForwardingDuration.createProxy(WebMessageBoundaryInterface.class, handler);
      InvocationHandler[] ports = message.getPorts();
      TaggedCallbackHandler[] portHandlers = new TaggedCallbackHandler[ports.length];

      for (int i = 0; i < ports.length; ++i) {
         InvocationHandler portHandler = ports[i];
         TaggedCallbackHandler wrapper = new TaggedCallbackHandler((byte) 29, false);
         wrapper.target = (WebMessagePortBoundaryInterface) ForwardingDuration.createProxy(WebMessagePortBoundaryInterface.class, portHandler);
         portHandlers[i] = wrapper;
      }

      SampleMessage sample;
      if (FeatureFlags.messagePayload.isSupported()) {
         WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) ForwardingDuration.createProxy(WebMessagePayloadBoundaryInterface.class, message.getMessagePayload());
         int type = payload.getType();
         if (type != 0) {
            if (type != 1) {
               sample = null;
            } else {
               byte[] asArrayBuffer = payload.getAsArrayBuffer();
               sample = new SampleMessage(asArrayBuffer);
            }
         } else {
            String asString = payload.getAsString();
            sample = new SampleMessage(asString);
         }
      } else {
         String data = message.getData();
         sample = new SampleMessage(data);
      }

      if (sample != null) {
         IsomorphicObjectBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) ForwardingDuration.createProxy(JsReplyProxyBoundaryInterface.class, replyHandler);
         PeerHolder peer = (PeerHolder) replyProxy.getOrCreatePeer(new PeerCallback((byte) 6, replyProxy));
         ((WebMessageCallback) this.target).onPostMessage(view, sample, uri, z, peer);
      }
   }

   @Override
   public java.lang.String toString() {
      switch (this.kind) {
         case 24:
            return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
         default:
            return super.toString();
      }
   }

   public TaggedWrapperLibraryCopies(Output b1) {
      this.kind = (byte) 20;
      Charset charset = ByteEncodings.defaultCharset;
      this.target = b1;
      b1.owner = this;
   }

   public TaggedWrapperLibraryCopies(ResultAnchor zh, Observer b1) {
      kind = (byte) 23;
      target = b1;
   }

   public TaggedWrapperLibraryCopies(ContentInfo info) {
      this.kind = (byte) 24;
      info.getClass();
      this.target = (ContentInfo) info;
   }


   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Moved unchanged from TaggedWrapper: Volley's image cache (BitmapLruCache) role; nothing makes it.
   public TaggedWrapperLibraryCopies(int size) {
      kind = 14;
      TaggedWrapper.sharedCount = size;
      target = new BitmapLruCache(this, TaggedWrapper.sharedCount);
   }
}
