package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LegendFragment extends androidx.fragment.app.Fragment {

    /**
     * The row and title views are looked up only after the empty-codes check, so they stay null
     * when sharedData.codes is empty.
     */
    public LinearLayout rowC;
    public LinearLayout rowD;
    public LinearLayout rowE;
    public LinearLayout rowF;
    public LinearLayout rowG;
    public LinearLayout rowH;
    public LinearLayout rowI;
    public TextView titleC;
    public TextView titleD;
    public TextView titleE;
    public TextView titleF;
    public TextView titleG;
    public TextView titleH;
    public TextView titleI;

    /**
     * Shared by every instance; a null value makes onCreateView throw a NullPointerException.
     */
    public static Item sharedData;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_gen_legend, null);

        // With no codes, the freshly inflated layout is returned as is: row visibility and titles
        // keep their layout defaults and no adapter is attached.
        if (sharedData.codes.length == 0) return view;

        // Keeps distinct characters in first-seen order. Example: codes {"AC", "BCE", "J"} give
        // [C, E, J].
        ArrayList<Character> quatroStations = new ArrayList<>();

        for (String code : sharedData.codes) {
            for (int i = 0; i < code.length(); i++) {
                if (code.charAt(i) != 'A' && code.charAt(i) != 'B' && !quatroStations.contains(code.charAt(i))) {
                    quatroStations.add(code.charAt(i));
                }
            }
        }

        rowC = view.findViewById(R.id.rowC);
        rowD = view.findViewById(R.id.rowD);
        rowE = view.findViewById(R.id.rowE);
        rowF = view.findViewById(R.id.rowF);
        rowG = view.findViewById(R.id.rowG);
        rowH = view.findViewById(R.id.rowH);
        rowI = view.findViewById(R.id.rowI);

        titleC = view.findViewById(R.id.titleC);
        titleD = view.findViewById(R.id.titleD);
        titleE = view.findViewById(R.id.titleE);
        titleF = view.findViewById(R.id.titleF);
        titleG = view.findViewById(R.id.titleG);
        titleH = view.findViewById(R.id.titleH);
        titleI = view.findViewById(R.id.titleI);

        titleC.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtNeonCyan)));
        titleD.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtNavyBlue)));
        titleE.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtLightBlue)));
        titleF.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtLightGreen)));
        titleG.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtMustard)));
        titleH.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtLavender)));
        titleI.setText(TitleHelper.formatTitle(R.string.txtStationTemplate, TitleHelper.getString(R.string.txtMagenta)));

        rowC.setVisibility(quatroStations.contains('C') ? View.VISIBLE : View.GONE);
        rowD.setVisibility(quatroStations.contains('D') ? View.VISIBLE : View.GONE);
        rowE.setVisibility(quatroStations.contains('E') ? View.VISIBLE : View.GONE);
        rowF.setVisibility(quatroStations.contains('F') ? View.VISIBLE : View.GONE);
        rowG.setVisibility(quatroStations.contains('G') ? View.VISIBLE : View.GONE);
        rowH.setVisibility(quatroStations.contains('H') ? View.VISIBLE : View.GONE);
        rowI.setVisibility(quatroStations.contains('I') ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.rvQuatroStation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Context context = getContext();
        Item data = sharedData;
        // The count includes characters that have no legend row, so the example gives 3, not 2.
        int stationCount = quatroStations.size();
        // The adapter's fields are set directly; entryCount reads data.entries.length, so entries
        // must be non-null here.
        CandidateAdapter adapter = new CandidateAdapter();
        adapter.context = context;
        adapter.item = data;
        adapter.entryCount = data.entries.length;
        adapter.stationCount = stationCount;
        recyclerView.setAdapter(adapter);

        return view;
    }
}
