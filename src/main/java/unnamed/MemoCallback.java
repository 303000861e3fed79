/*
 * Memo callback contract; onEvent does nothing by default, and instance holds one shared
 * NoOpMemoCallback.
 */
package unnamed;

public interface MemoCallback {

	public static final NoOpMemoCallback instance = new NoOpMemoCallback();

	default void onEvent(MemoEvent event) {}

	void setState(MemoState memoState);

	void reset();

	void bindItem(MemoItem memoItem);

	void select(int mode);

	MemoItem getItem();

	void refresh();

}
