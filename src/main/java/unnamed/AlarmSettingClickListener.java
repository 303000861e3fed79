/*
 * Runs one of several dialog click actions for the alarm settings screen, chosen by the byte given
 * at construction. List branches write a field of the activity, call refreshList so the list
 * redraws, and dismiss the dialog. Types 4, 5 and 6 share previewSoundIndex: 4 replaces the
 * running preview, 5 commits it as the chosen sound and 6 only stops it. Types 7 and 8, and any
 * other value, open system settings screens.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.Settings;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;

public final class AlarmSettingClickListener implements DialogInterface.OnClickListener {

    public final byte type;
    public final AlarmSettingActivity activity;

    public AlarmSettingClickListener(AlarmSettingActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * which is the tapped item index; types 0, 5, 6, 7, 8 and the default branch ignore it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int[] iArr;
        switch (type) {
            case 0:
                AlarmSettingActivity.streamTypes.getClass();
                int ringVolume;
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Re-applies the current level with FLAG_SHOW_UI, so the system volume panel
                // appears without the volume changing; with no audio service nothing happens.
                if (audioManager != null) {
                    ringVolume = audioManager.getStreamVolume(activity.streamType);
                    audioManager.setStreamVolume(activity.streamType, ringVolume, AudioManager.FLAG_SHOW_UI);
                    return;
                }
                return;

            case 1:
                AlarmSettingActivity.streamTypes.getClass();
                activity.soundLength = which;
                activity.refreshList();
                dialog.dismiss();
                return;

            case 2:
                AlarmSettingActivity.streamTypes.getClass();
                int i;
                // Each slot takes the chosen value only where isValidTime accepts it and otherwise
                // keeps its own; e.g. times [10, 20] with which 15 and only slot 0 accepted give
                // [15, 20]. Departure slots pass 5 and arrival slots pass 6.
                for (i = 0; i < activity.departureAlarms.size(); i++) {
                    activity.departureAlarms.set(i, activity.isValidTime(which, 5, i)
                            ? which : ((Integer) activity.departureAlarms.get(i)).intValue());
                }

                for (i = 0; i < activity.arrivalAlarms.size(); i++) {
                    activity.arrivalAlarms.set(i, activity.isValidTime(which, 6, i)
                            ? which : ((Integer) activity.arrivalAlarms.get(i)).intValue());
                }

                activity.refreshList();
                dialog.dismiss();
                return;

            case 3:
                AlarmSettingActivity.streamTypes.getClass();
                Integer.toString(which);
                // The index is saved before it is mapped through streamTypes, so an index outside
                // that array is persisted first and then the lookup throws.
                AppSettings.saveInt(which, "PF_ALARM_SETTING_STREAM_1");
                activity.streamType = AlarmSettingActivity.streamTypes[which];
                activity.refreshList();
                dialog.dismiss();
                return;

            case 4:
                iArr = AlarmSettingActivity.streamTypes;
                // Stop the previous preview and play the newly selected sound
                activity.stopSound(activity.previewSoundIndex);
                activity.previewSoundIndex = which;

                // Playable indices are 0 to themeIds.length - 1, plus one more when the extra
                // sound is on; e.g. 3 ids with it on give 0 to 3. An out-of-range index is still
                // kept as the preview index but plays nothing.
                int soundCtrlLength = PrefsHelper.themeIds.length;
                soundCtrlLength = AppConfig.getInstance().extraSoundEnabled ? soundCtrlLength + 1 : soundCtrlLength;

                if (which > -1 && which < soundCtrlLength) {
                    // Plays at full volume on both sides, priority 0, no loop and normal rate, and
                    // keeps the returned stream id at the same index.
                    activity.streamIds.set(which, ((SoundPool) activity.soundPools.get(which)).play(((Integer) activity.soundIds.get(which)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F));
                    return;
                }
                return;

            case 5:
                iArr = AlarmSettingActivity.streamTypes;
                // Stored before refreshList so the list shows the new sound; the preview is
                // stopped only afterwards.
                activity.soundIndex = activity.previewSoundIndex;
                activity.refreshList();
                activity.stopSound(activity.previewSoundIndex);
                return;

            case 6:
                iArr = AlarmSettingActivity.streamTypes;
                activity.stopSound(activity.previewSoundIndex);
                return;

            case 7:
                iArr = AlarmSettingActivity.streamTypes;
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
                return;

            case 8:
                iArr = AlarmSettingActivity.streamTypes;
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + activity.getPackageName())));
                return;

            // Any other type, negative bytes included, opens the overlay-permission screen for
            // this package.
            default:
                iArr = AlarmSettingActivity.streamTypes;
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
        }
    }
}
