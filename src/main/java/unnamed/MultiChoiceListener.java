/*
 * Each value of type, 0 through 3 and any other, takes the same action, so type does not change
 * behaviour; only the shared array is affected.
 */
package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

/**
 * マルチチェックリストダイアログのチェック状態変更時に、
 * 対応するインデックスの booleanArray を書き換える
 * {@link android.content.DialogInterface.OnMultiChoiceClickListener} 実装。
 */
public final class MultiChoiceListener
        implements DialogInterface.OnMultiChoiceClickListener {

    public final byte type;
    /**
     * The array comes from the creator and is written directly, so the creator sees every check
     * change. which must be a valid index into the array, or the write throws.
     */
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] checkedItems, byte type) {
        this.type = type;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.type) {
            case 0: {
                checkedItems[which] = isChecked;
                return;
            }
            case 1: {
                checkedItems[which] = isChecked;
                return;
            }
            case 2: {
                checkedItems[which] = isChecked;
                return;
            }
            case 3:
                checkedItems[which] = isChecked;
                return;
            default:
                checkedItems[which] = isChecked;
                return;
        }
    }
}
