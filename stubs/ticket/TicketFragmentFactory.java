// Stand-in for the outside ticket library's fragment factory (package "ticket"; no registry serves it
// and no file of the project holds it): MaaSShowTicketActivity shows one MaaS ticket with it, from the
// ticket page's URL, the ticket ids and the ticket's access token. The library's own drawing is not
// known, so this fragment opens that page in a web view: the URL with the ids as the query parameter
// "ticket_ids" (comma-separated), the token as an "Authorization: Bearer" header.
package ticket;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

public final class TicketFragmentFactory {
    private TicketFragmentFactory() {
    }

    public static Fragment newInstance(String url, String[] ids, String token) {
        Bundle args = new Bundle();
        args.putString("url", Uri.parse(url).buildUpon().appendQueryParameter("ticket_ids", String.join(",", ids)).build().toString());
        args.putString("token", token);
        TicketPageFragment fragment = new TicketPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The ticket page. */
    public static final class TicketPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView page = new WebView(inflater.getContext());
            page.getSettings().setJavaScriptEnabled(true);
            page.loadUrl(requireArguments().getString("url"),
                    Collections.singletonMap("Authorization", "Bearer " + requireArguments().getString("token")));
            return page;
        }
    }
}
