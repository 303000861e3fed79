/*
 * Routes taps on main-menu buttons using a mode byte fixed at construction. Modes 0 to 2 open the
 * favourites, task-selection and play-data screens. Mode 3 starts a network task and keeps it on
 * the activity. Mode 4 shows a dialog with a remotely loaded image. Any other mode hands a
 * prepared text to another app through a plain-text send intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.MainActivity;
import jp.co.draralor.nrkj.game.noutrain.PlaydataActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskSelectActivity;

public final class MainMenuClickListener implements View.OnClickListener
{
    public final byte mode;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The tapped view is not consulted; only the mode decides.
        switch (mode)
        {
            case 0:
            {
                int noDefaultMode = MainActivity.DEFAULT_MODE;
                activity.startActivity(new Intent(activity, FavoriteActivity.class));
                break;
            }
            case 1:
            {
                int noDefaultMode2 = MainActivity.DEFAULT_MODE;
                activity.startActivity(new Intent(activity, TaskSelectActivity.class));
                break;
            }
            case 2:
            {
                int noDefaultMode3 = MainActivity.DEFAULT_MODE;
                activity.startActivity(new Intent(activity, PlaydataActivity.class));
                break;
            }
            case 3:
            {
                int maxDefaultMode = MainActivity.DEFAULT_MODE;
                // Each tap creates a new task and overwrites activity.httpTask, so the field holds
                // the most recently started one.
                activity.httpTask = new TicketTask(activity);
                String baseUrl = AppSettings.baseUrl;
                // The activity's context, a fixed endpoint and the number 87 are passed to
                // execute; TicketTask decides how they are used.
                activity.httpTask.execute(activity.context, "https://touch.example/appli/noutrain.cgi?apv=1&type=0", 87);
                break;
            }
            case 4:
            {
                int maxDefaultMode2 = MainActivity.DEFAULT_MODE;
                AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                ImageView imageView = new ImageView(activity.context);
                // The image address is the image base URL for argument false followed by a string
                // resource. The load is requested before the dialog is built up and shown.
                ImageLoader.loadUrlInto(imageView, new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(activity.getString(R.string.text_130535)).toString());
                builder.params.view = imageView;
                builder.setPositiveButtonRes(R.string.text_130a02, new CancelClickListener((byte) 11));
                // The dialog is skipped while the activity is finishing, because it cannot be
                // attached to a window that is going away.
                if (!activity.isFinishing()) {
                    builder.show();
                }
                break;
            }
        default:
        {
            int maxDefaultMode3 = MainActivity.DEFAULT_MODE;
            String shareText = activity.getString(R.string.text_1309b7);
            Intent shareIntent = new Intent();
            // The literal action and extra keys are the values of Intent.ACTION_SEND and
            // Intent.EXTRA_TEXT.
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            activity.startActivity(shareIntent);
            break;
        }
        }
    }
}
