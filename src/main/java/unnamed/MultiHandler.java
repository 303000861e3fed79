/*
 * Groups three callbacks whose branches depend on a kind byte, plus static helpers that throw
 * exceptions. As a Task completion listener it reads the claims of a successful token result and
 * stores the expiry in AppSettings. As a failure listener it ignores or logs the exception,
 * depending on kind. As a window-insets listener it turns the insets into view padding. The kind
 * is fixed at construction, so each instance always takes the same branches.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

import java.io.EOFException;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.Map;

import jp.co.draralor.nrkj.common.BaseActivity;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public final class MultiHandler implements OnFailureListener, OnApplyWindowInsetsListener, OnCompleteListener
{
	/**
	 * Chooses the branch in onFailure and onApplyWindowInsets. Values 6, 15, 16 and 17 have their
	 * own cases, and onComplete never reads it.
	 */
	public final byte kind;

	public MultiHandler(byte kind)
	{
		this.kind = kind;
	}
	public static void failConcurrentModification() { throw new ConcurrentModificationException(); }
	/**
	 * For example, expected 2 and actual 3 give "Callable expects 2 arguments, but 3 were
	 * provided."
	 */
	public static void throwArgCountMismatch(int expected, int actual) {
		throw new IllegalArgumentException("Callable expects " + expected + " arguments, but " + actual + " were provided.");
	}
	/**
	 * The prefix and three objects are appended in order, and ch, cast to a char, becomes the last
	 * character of the message.
	 */
	public static void throwFormattedError(int ch, String s, Object obj, Object obj2, Object obj3) {
		StringBuilder sb2 = new StringBuilder(s);
		sb2.append(obj);
		sb2.append(obj2);
		sb2.append(obj3);
		sb2.append((char) ch);
		throw new IllegalArgumentException(sb2.toString());
	}
	public static void throwAssertion(Object obj) { throw new AssertionError(obj); }
	public static void throwIllegalArgument(String str) { throw new IllegalArgumentException(str); }
	public static void throwIllegalArgumentParts(String s, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
		StringBuilder sb2 = new StringBuilder(s);
		sb2.append(obj);
		sb2.append(obj2);
		sb2.append(obj3);
		sb2.append(obj4);
		sb2.append(obj5);
		throw new IllegalArgumentException(sb2.toString());
	}
	/**
	 * EOFException is a checked exception, so it goes through rethrow to leave without a throws
	 * clause, and callers receive the EOFException itself.
	 */
	public static void throwEndOfFile() {
		try {
			throw new EOFException();
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	/**
	 * obj must be non-null, because calling toString on null raises NullPointerException instead
	 * of the intended exception.
	 */
	public static void throwIllegalArgumentValue(Object obj) { throw new IllegalArgumentException(obj.toString()); }
	public static void throwIllegalState(String str) { throw new IllegalStateException(str); }

	@Override
	public void onComplete(Task task) {
		boolean isDebuggable = BaseTabActivity.isBusy;
		if (task.isSuccessful()) {
			String token = ((GetTokenResult) task.getResult()).getToken();
			Map<String, Object> claims = ((GetTokenResult) task.getResult()).getClaims();
			for (String claims_str : claims.keySet()) {
				// The exp claim is in seconds. Integer.parseInt throws NumberFormatException if
				// the value is not an int, and multiplying by 1000L widens to long, so the
				// milliseconds cannot overflow, e.g. 60 becomes 60000 stored under AUTH_EXP.
				if (claims_str.equals("exp")) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(Integer.parseInt(claims.get(claims_str).toString()) * 1000L);
					String expTime = String.format(Locale.getDefault(), "exp %d%02d%02d%02d%02d", cal.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(cal, Calendar.MONTH, 1), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
					AppSettings.saveLong(Integer.parseInt(claims.get(claims_str).toString()) * 1000L, "AUTH_EXP");
				}
				// auth_time goes through the same seconds-to-Calendar conversion, but only the exp
				// value reaches AppSettings.
				if (claims_str.equals("auth_time")) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(Integer.parseInt(claims.get(claims_str).toString()) * 1000L);
					String authTime = String.format(Locale.getDefault(), "auth_time %d%02d%02d%02d%02d", cal.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(cal, Calendar.MONTH, 1), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
				}
			}
		}
	}
	@Override
	public void onFailure(Exception exception) {
		// Kind 6 ignores the failure, and every other kind passes it to logException.
		switch (kind)
		{
			case 6: {
				exception.getMessage();
				return;
			}
			default: {
				AppHelper.logException(exception);
				return;
			}
		}
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
	{
		switch (kind)
		{
			// Every kind pads all four sides and consumes the insets.
			case 15: {
				int unused = BaseActivity.UNSET;
				// The padding is set from the current insets on each dispatch, so it replaces any
				// earlier padding on the view instead of adding to it.
				Insets bounds2 = insets.getInsets(519);
				view.setPadding(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom);
				return WindowInsetsCompat.CONSUMED;
			}
			case 16: {
				int unused = BaseAppCompatActivity.state;
				Insets bounds3 = insets.getInsets(519);
				view.setPadding(bounds3.left, bounds3.top, bounds3.right, bounds3.bottom);
				return WindowInsetsCompat.CONSUMED;
			}
			case 17: {
				int unused = BaseAppCompatSimpleActivity.UNSET;
				Insets bounds4 = insets.getInsets(519);
				view.setPadding(bounds4.left, bounds4.top, bounds4.right, bounds4.bottom);
				return WindowInsetsCompat.CONSUMED;
			}
			default: {
				boolean unused = BaseTabActivity.isBusy;
				Insets bounds5 = insets.getInsets(519);
				view.setPadding(bounds5.left, bounds5.top, bounds5.right, bounds5.bottom);
				return WindowInsetsCompat.CONSUMED;
			}
		}
	}

	// Rethrows a checked throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased and unchecked, so the throwable propagates unchanged. The
		// RuntimeException return type only lets callers write "throw rethrow(th)".
		throw (T) thrown;
	}
}
