/*
 * Runs one step of a ranged HTTP download into the auxiliary cache, and the type byte chooses the
 * step. Type 0 takes writer h out of the cache under lock f and posts a task for it on the
 * writer's d. Type 1 examines the response code. A 206 must carry a usable Content-Range whose
 * start does not pass field i. A 416 must report a whole length equal to i. Any other 2xx opens a
 * writer at offset 0, and other codes become errors. Every other type reads one buffer, posts it
 * to the writer and reposts a read step on client.d.
 */
package unnamed;

import java.util.regex.Pattern;

public final class HttpClientTask implements Runnable {
  public final com.elvovia.ad.internal.http.client.a client;
  public final byte type;

  public HttpClientTask(com.elvovia.ad.internal.http.client.a client, byte type) {
    this.type = type;
    this.client = client;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0: {
        com.elvovia.ad.internal.http.auxcache.i auxCache = client.b;
        com.elvovia.ad.internal.storage.i writer;
        // h is swapped to null under the lock that read steps also use to fetch it. A read step
        // running afterwards therefore sees no writer and reports an unexpected writer close
        // instead of writing.
        synchronized (auxCache.f) {
          auxCache.g = null;
          writer = auxCache.h;
          auxCache.h = null;
        }
        if (writer != null) {
          writer.d.post(new com.elvovia.ad.internal.storage.g(writer));
        }
        auxCache.d();
        client.b();
      }
      break;
      case 1: {
        com.elvovia.ad.internal.http.client.a client = this.client;
        com.elvovia.ad.internal.util.b connection = client.e.d();

        // A failed result carries its error in b, which goes to the client. On success, c holds
        // the response code.
        if (!connection.a) {
          client.a(connection.b);
        } else {
          int responseCode = ((Integer) connection.c).intValue();
          // 206 Partial Content: start, end and whole length are parsed from Content-Range, and
          // each part has its own error when missing.
          if (responseCode == 206) {
            com.elvovia.ad.internal.http.connection.a httpConnection = client.e;

            String contentRangeField = null;
            try {
              contentRangeField = httpConnection.a.getHeaderField("Content-Range");
            } catch (Throwable t) {
              // a missing header is reported below
            }

            Pattern rangePattern = com.elvovia.ad.internal.http.client.b.a;
            int contentRangeStart = com.elvovia.ad.internal.http.client.b.a(contentRangeField, rangePattern, 1);
            if (contentRangeStart < 0) {
              // Every parse failure is reported with a distinct error code, and no read step is
              // posted in those cases.
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_CONTENT_RANGE_START_POSITION_UNAVAILABLE_FOR_206, null, null));
            } else {
              int contentRangeEnd = com.elvovia.ad.internal.http.client.b.a(contentRangeField, rangePattern, 2);
              if (contentRangeEnd < 0) {
                client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_CONTENT_RANGE_END_POSITION_UNAVAILABLE_FOR_206, null, null));
              } else {
                int contentRangeLength = com.elvovia.ad.internal.http.client.b.a(contentRangeField, com.elvovia.ad.internal.http.client.b.b, 1);
                if (contentRangeLength < 0) {
                  client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_CONTENT_RANGE_WHOLE_LENGTH_UNAVAILABLE_FOR_206, null, null));
                } else {
                  com.elvovia.ad.internal.http.auxcache.i auxCache = client.b;
                  com.elvovia.ad.internal.l adError = null;

                  Object cacheLock = auxCache.f;
                  synchronized (cacheLock) {
                    // A start beyond field i would leave a gap in the cached data, so it is an
                    // error. A start at or below i is accepted.
                    if (auxCache.i < contentRangeStart) {
                      adError = new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.AUXILIARY_RESOURCE_CACHE_DISCONTINUOUS_RESPONSE_DATA, null, null);
                    }
                  }

                  if (adError != null) {
                    auxCache.b(adError);
                  } else {
                    // The writer opens at the range start. Its error goes to the cache's c; on
                    // success it is stored in h under the lock.
                    com.elvovia.ad.internal.util.b writerResult = auxCache.b.a(contentRangeStart, auxCache);
                    if (!writerResult.a) {
                      auxCache.c(writerResult.b);
                    } else {
                      synchronized (auxCache.f) {
                        auxCache.h = (com.elvovia.ad.internal.storage.i) writerResult.c;
                        // The range counts as reaching the end when end + 1 equals the whole
                        // length. For bytes 100-199/200, 199 + 1 == 200 sets j true; for bytes
                        // 100-149/200, j stays false.
                        auxCache.j = (contentRangeEnd + 1 == contentRangeLength) ? true : false;
                      }
                    }
                  }

                  // The first read step is posted even after a cache error. A read step that then
                  // finds no writer reports that itself.
                  client.d.post(new HttpClientTask(client, (byte) 2));
                }
              }
            }
          } else if (responseCode == 416) {
            com.elvovia.ad.internal.http.connection.a httpConnection = client.e;
            String contentRangeField = null;
            try {
              contentRangeField = httpConnection.a.getHeaderField("Content-Range");
            } catch (Throwable t) {
              // a missing header is reported below
            }

            // 416 Range Not Satisfiable: only the whole length is parsed, using pattern b as in
            // the 206 branch.
            int expectedLength = com.elvovia.ad.internal.http.client.b.a(contentRangeField, com.elvovia.ad.internal.http.client.b.b, 1);
            if (expectedLength < 0) {
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_CONTENT_RANGE_WHOLE_LENGTH_UNAVAILABLE_FOR_416, null, null));
            } else {
              com.elvovia.ad.internal.http.auxcache.i auxCache = client.b;
              boolean isComplete = false;

              Object cacheLock = auxCache.f;
              synchronized (cacheLock) {
                // The requested range lies past the end of the resource. That is accepted only if
                // i already equals the whole length, for example i = 5000 and length 5000; then j
                // is set and no error is raised.
                if (auxCache.i == expectedLength) {
                  auxCache.j = true;
                  isComplete = true;
                }
              }

              if (!isComplete) {
                auxCache.c(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.AUXILIARY_RESOURCE_CACHE_RANGE_RESPONSE_ERROR_MISMATCH_DOWNLOADED_FILE_SIZE, null, null));
              }

              client.b.a();
              client.b();
            }
          } else {

            // Other 2xx codes such as 200 deliver the full body, so writing starts at offset 0 and
            // j is set true at once.
            if (responseCode / 100 == 2) {
              com.elvovia.ad.internal.http.auxcache.i auxCache = client.b;
              com.elvovia.ad.internal.util.b writerResult = auxCache.b.a(0, auxCache);
              if (!writerResult.a) {
                auxCache.c(writerResult.b);
              } else {
                synchronized (auxCache.f) {
                  auxCache.h = (com.elvovia.ad.internal.storage.i) writerResult.c;
                  auxCache.j = true;
                }
              }

              client.d.post(new HttpClientTask(client, (byte) 2));
            } else if (responseCode / 100 == 3) {
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_UNEXPECTED_RESPONSE_CODE_3XX, null, null));
            } else if (responseCode / 100 == 4) {
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_UNEXPECTED_RESPONSE_CODE_4XX, null, null));
            } else if (responseCode / 100 == 5) {
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_UNEXPECTED_RESPONSE_CODE_5XX, null, null));
            } else {
              client.a(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.HTTP_DOWNLOAD_CLIENT_UNEXPECTED_RESPONSE_CODE, null, null));
            }
          }
        }
      }
      break;
      default: {
        com.elvovia.ad.internal.http.client.a client = this.client;
        // Each read step allocates its own 8192-byte buffer and hands it, with the count of bytes
        // read, to the writer task.
        byte[] buffer = new byte[8192];
        com.elvovia.ad.internal.util.b readResult = client.e.a(buffer);

        if (!readResult.a) {
          client.a(readResult.b);
        } else {
          int bytesRead = ((Integer) readResult.c).intValue();
          com.elvovia.ad.internal.http.auxcache.i auxCache = client.b;
          // A negative count ends the chain: the cache and client are called and no further read
          // step is posted.
          if (bytesRead < 0) {
            auxCache.a();
            client.b();
          } else {
            com.elvovia.ad.internal.storage.i writer;
            synchronized (auxCache.f) {
              writer = auxCache.h;
            }
            if (writer == null) {
              auxCache.b(new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.AUXILIARY_RESOURCE_CACHE_RECEIVE_DATA_UNEXPECTED_WRITER_CLOSE, null, null));
            } else {
              writer.d.post(new com.elvovia.ad.internal.storage.f(writer, buffer, bytesRead));
            }
            // Every non-negative read posts the next read step, so the download advances one
            // buffer per task. This happens even when the writer is missing.
            client.d.post(new HttpClientTask(client, (byte) 2));
          }
        }
      }
      break;
    }
  }
}
