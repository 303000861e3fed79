/*
 * Requests a ranking file by URL and shows it as a list of title/subtitle rows mixed with
 * caption-only rows. onCreate hides the list and calls loadRanking, which starts a TicketTask for
 * best_index.txt. handleResult reads the stored best_index.txt as Shift_JIS tab-separated text and
 * then calls populateList. populateList turns the parsed lines into RankingItem rows and shows the
 * list only when at least one row exists.
 */
package jp.co.draralor.nrkj.common;

import unnamed.SessionState;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;

import unnamed.TicketTask;
import unnamed.ActionClickListener2;
import unnamed.AppHelper;
import unnamed.ItemClickListener3;
import unnamed.AppState;
import unnamed.RankingItem;
import unnamed.SuggestionAdapter;

public class InputRankingActivity extends BaseTabActivity {

    /**
     * Default for insertPosition. At 0, caption rows are appended after all titled rows.
     */
    public static final int INITIAL_INDEX = 0;
    public ArrayList itemTitles, itemSubtitles, itemSingles;
    public ListView listView = null;
    /**
     * Index in rankingItems where caption rows go. When it is above 0 it advances after each
     * insert, so captions keep their file order.
     */
    public int insertPosition = INITIAL_INDEX;
    public ArrayList rankingItems;
    public TextView emptyView;

    @Override public final void initViews() {
        contentLayoutId = R.layout.temp_list2;
        resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list stays hidden until populateList has rows to show.
        listView =  findViewById(R.id.id_0900ac);
        listView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.tips);

        // Created once here, not per response; itemSingles, in contrast, is created anew in each
        // handleResult call.
        itemTitles = new ArrayList();
        itemSubtitles = new ArrayList();

        // ランキング取得
        loadRanking("best_index.txt");

        Button okButton =  findViewById(R.id.ok_button);
        okButton.setOnClickListener(new ActionClickListener2((byte) 27, this));
    }

    @Override public final void loadData() {}

    public final void loadRanking(String fName) {
        // ランキングを取得
        rankingItems = new ArrayList();
        String myUrl = "https://api.example/iph/" + fName;
        httpTask = new TicketTask(this);
        httpTask.execute(this, myUrl, 53);
    }

    /**
     * Needs itemSingles, which only handleResult creates. Titled rows go in first, then captions.
     * For example, titles A, B, C, captions x, y and insertPosition 2 give A, B, x, y, C; with
     * insertPosition 0 they give A, B, C, x, y.
     */
    public final void populateList() {
        if(itemTitles.size() > 0){
            for(int i=0; i<itemTitles.size(); i++){
                RankingItem item = new RankingItem();
                item.title = (String)itemTitles.get(i);
                item.subtitle = (String)itemSubtitles.get(i);
                item.caption = "";
             rankingItems.add(item);
            }
        }
        if(itemSingles.size() > 0){
            for(int i=0; i<itemSingles.size(); i++){
                RankingItem item = new RankingItem();
                item.title = "";
                item.subtitle = "";
                item.caption = (String)itemSingles.get(i);
                if( insertPosition > 0 ){
                    rankingItems.add(insertPosition, item);
                    insertPosition += 1;
                }else{
                    rankingItems.add(item);
                }
            }
        }
        // With no rows, no adapter is set and the list stays hidden.
        if(rankingItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            SuggestionAdapter adapter2 = new SuggestionAdapter(this, R.layout.row_2_1sub, rankingItems);
            adapter2.inflater = LayoutInflater.from(this);
            adapter2.layoutResId = R.layout.row_2_1sub;
            adapter2.items = rankingItems;
            listView.setAdapter(adapter2);
            listView.setOnItemClickListener(new ItemClickListener3((byte) 2, this));
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override public final void handleResult(Object result) {
        BufferedInputStream is = SessionState.openStorageFile("best_index.txt");
        if (is == null) {
            return;
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "SJIS"));
            String str;
            String str_t[];
            itemSingles = new ArrayList();
            // A line with a tab and a non-empty second field becomes a title/subtitle pair. Any
            // other line becomes a caption, including an empty line or "name\t", since split drops
            // trailing empty fields.
            while ((str = r.readLine()) != null) {
                str_t = str.split("\t");
                if(1 < str_t.length){
                    itemTitles.add(str_t[0]);
                    itemSubtitles.add(str_t[1]);
                }else
                    itemSingles.add(str_t[0]);
            }
            populateList();
            r.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only the menu key-down is consumed here. Its key-up and all other keys go to the default
        // handling.
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
