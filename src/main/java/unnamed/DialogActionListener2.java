/*
 * Dialog button handler whose kind picks one of two screens. For kind 0 it shows a message dialog
 * and submits a FavoriteDeleteTask for the chosen favorite position; for any other kind it removes
 * the chosen rail from the settings list and redraws.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

/**
 * Dialog click listener for the favorite screen and the train information setting screen.
 */
public final class DialogActionListener2 implements DialogInterface.OnClickListener {

	public final BaseTabActivity activity;
	public final int position;

	public final byte kind;

	public DialogActionListener2(BaseTabActivity activity, int position, byte kind) {
		this.kind = kind;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cast assumes the stored activity matches the kind; a mismatch throws
		// ClassCastException when the button is clicked.
		switch (kind) {
			case 0:
				onClick((FavoriteActivity) activity, position);
				return;
			default:
				onClick((TrainInformationSettingActivity) activity, position);
				return;
		}
	}


	private void onClick(FavoriteActivity activity2, int position2) {
		final StateDrawableTable task = new StateDrawableTable(activity2, activity2.self, position2);
		MessageDialog messageDialog = new MessageDialog(activity2.self, "", activity2.self.getString(R.string.train_information_updating_information));
		// The dialog is shown and stored on the task before the task is submitted to the
		// ExecutorService held in its keys field.
		task.extra = messageDialog;
		messageDialog.show();
		((ExecutorService) task.keys).submit(new FavoriteDeleteTask(task));
	}

	private static void onClick(TrainInformationSettingActivity activity, int position) {
		// Removal comes before refreshView so the redrawn list no longer contains the entry.
		activity.rails.remove(position);
		activity.refreshView();
	}

}
