package unnamed;

import com.google.firebase.components.DependencyException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The OkHttp authenticator of the image loader (kind 7) and the soft keyboard's key handler
 * (kind 29). Every static helper throws and never returns normally, so code after a call is
 * unreachable.
 */
public final class ThrowHelper2 implements Authenticator {
  public static void throwNotSet(Object value) {
    throw new IllegalStateException(value + " must be set");
  }

  @Override
  public Request authenticate(Route route, Response response) {
    String[][] credentials = ServerRequest.credentials;
    for (int i = 0; i < 8; i++) {
      String[] credential = credentials[i];
      if (route != null && route.address().url().host().equals(credential[0])) {
        Request.Builder requestBuilder = response.request().newBuilder();
        String username = credential[1];
        String password = credential[2];
        Charset charset = StandardCharsets.ISO_8859_1;
        String header = Credentials.basic(username, password, charset);
        requestBuilder.header("Authorization", header);
        return requestBuilder.build();
      }
    }

    // Returning null tells OkHttp not to retry with credentials.
    return null;
  }

  public final byte kind;

  public ThrowHelper2(byte kind) {
    this.kind = kind;
  }

  /**
   * Note the argument order: maximum comes first, then minimum.
   */
  public static void throwRangeEmpty(final int maximum, final int minimum) {
    throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
  }

  public static void throwIllegalState(int value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    throw new IllegalStateException(message.toString());
  }

  /**
   * The value is appended after whatever text the builder already holds.
   */
  public static void throwIndexOutOfBounds(int value, StringBuilder builder) {
    String message = builder.append(value).toString();
    throw new IndexOutOfBoundsException(message);
  }

  public static void throwIllegalStateParts(Object arg1, Object arg2, Object arg3, Object arg4, String prefix) {
    String message =
        new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).append(arg4).toString();
    throw new IllegalStateException(message.toString());
  }

  public static void throwIllegalStateWithCause(Object arg1, Object arg2, Object arg3, Throwable cause) {
    // Concatenation turns null arguments into "null" instead of throwing.
    String message = "" + arg1 + arg2 + arg3;
    throw new IllegalStateException(message, cause);
  }

  public static void throwIllegalStateValue(Object value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    throw new IllegalStateException(message.toString());
  }

  public static void throwIllegalArgument(Object value, String prefix, Object suffix) {
    String message = new StringBuilder(prefix).append(value).append(suffix).toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwUnsupported(String message) {
    throw new UnsupportedOperationException(message);
  }

  public static void throwIllegalArgumentChar(String prefix, Object value, int ch) {
    String message = new StringBuilder(prefix).append(value).append((char) ch).toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwRuntime(String message, Throwable cause) {
    throw new RuntimeException(message, cause);
  }

  public static void throwIllegalArgumentCause(Throwable cause) {
    throw new IllegalArgumentException(cause);
  }

  public static void throwIllegalArgumentValue(Object value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    throw new IllegalArgumentException(message.toString());
  }

  public static void throwNoSuchElement(Object middle, String prefix, Object suffix) {
    String message = new StringBuilder(prefix).append(middle).append(suffix).toString();
    throw new NoSuchElementException(message);
  }

  public static void throwIllegalArgumentMessage(Object value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwIllegalStateTwo(Object value, String prefix, Object suffix) {
    String message = new StringBuilder(prefix).append(value).append(suffix).toString();
    throw new IllegalStateException(message.toString());
  }

  public static void throwIllegalStateMessage(Object value, String prefix) {
    String message = new StringBuilder(prefix).append(value).toString();
    String exMessage = message.toString();
    throw new IllegalStateException(exMessage);
  }

  public static void throwDependency(Object middle, String prefix, Object suffix) {
    throw new DependencyException(new StringBuilder(prefix).append(middle).append(suffix).toString());
  }

  public static void throwIllegalStateQuoted(Object strValue, String quotedValue) {
    // The message is quotedValue, then the value, then a closing apostrophe.
    String message = new StringBuilder(quotedValue).append(strValue).append('\'').toString();
    throw new IllegalStateException(message.toString());
  }
}
