/*
 * Works in two modes set by the constructor. A Throwable builds, once, a dropped PickResult that
 * carries an INTERNAL status with that throwable as cause, and resolve returns it unchanged. An
 * ErrorMessages status is stored as is and wrapped by PickResult.withError on every resolve. Only
 * the panic mode prints its stored result in toString.
 */
package unnamed;

/*
 * A picker that always returns the same result: a panic drop result, or an error result for a given status.
 */
public final class PanicPicker extends FallbackProvider {
	public final byte $flag;
	public final Object data;

	@Override
	public final PickResult resolve(PickArgs args) {
		switch ($flag) {
			case 0:
				return (PickResult) data;
			default:
				return PickResult.withError((ErrorMessages) data);
		}
	}

	@Override
	public String toString() {
		switch ($flag) {
			case 0: {
				ToStringHelper toStringHelper = new ToStringHelper(PanicPicker.class.getSimpleName());
				toStringHelper.add((PickResult) data, "panicPickResult");
				return toStringHelper.toString();
			}
			default:
				return super.toString();
		}
	}

	public PanicPicker(Throwable panic) {
		$flag = 0;
		ErrorMessages status = ErrorMessages.INTERNAL.withDescription("Panic! This is a bug!").withCause(panic);
		PickResult panicPickResultInstance = PickResult.EMPTY;
		AppUtils3.checkMessage(!status.isOk(), "drop status shouldn't be OK");
		data = new PickResult(null, null, status, /*isDrop*/true);
	}

	public PanicPicker(ErrorMessages status) {
		$flag = (byte) 1;
		data = status;
	}
}
