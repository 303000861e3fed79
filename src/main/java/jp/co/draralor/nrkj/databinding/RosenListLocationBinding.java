package jp.co.draralor.nrkj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import jp.co.draralor.nrkj.R;
import unnamed.AdRouteController;

/**
 * View binding of rosen_list_location (the nearby stations screen). The ad header (feature_group)
 * is bound through AdRouteController.bind. A missing view throws NullPointerException naming its
 * resource.
 */
public final class RosenListLocationBinding {
    public final LinearLayout root;
    public final LinearLayout bottomLayout;
    public final View featureDivider;
    public final AdRouteController featureGroup;
    public final ImageView imageView;
    public final ListView listView;
    public final RadioButton radioB1;
    public final RadioButton radioB2;
    public final RadioButton radioB3;
    public final RadioGroup radioGroup;
    public final TextView textHeader;
    public final LinearLayout topLayout;

    private RosenListLocationBinding(LinearLayout root, LinearLayout bottomLayout, View featureDivider,
            AdRouteController featureGroup, ImageView imageView, ListView listView, RadioButton radioB1,
            RadioButton radioB2, RadioButton radioB3, RadioGroup radioGroup, TextView textHeader,
            LinearLayout topLayout) {
        this.root = root;
        this.bottomLayout = bottomLayout;
        this.featureDivider = featureDivider;
        this.featureGroup = featureGroup;
        this.imageView = imageView;
        this.listView = listView;
        this.radioB1 = radioB1;
        this.radioB2 = radioB2;
        this.radioB3 = radioB3;
        this.radioGroup = radioGroup;
        this.textHeader = textHeader;
        this.topLayout = topLayout;
    }

    public static RosenListLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.rosen_list_location, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RosenListLocationBinding bind(View rootView) {
        int id = R.id.bottom_layout;
        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout != null) {
            id = R.id.feature_divider;
            View featureDivider = ViewBindings.findChildViewById(rootView, id);
            if (featureDivider != null) {
                id = R.id.feature_group;
                View featureGroupView = ViewBindings.findChildViewById(rootView, id);
                if (featureGroupView != null) {
                    AdRouteController featureGroup = AdRouteController.bind(featureGroupView);
                    id = R.id.image_view;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = R.id.list_view;
                        ListView listView = ViewBindings.findChildViewById(rootView, id);
                        if (listView != null) {
                            id = R.id.radio_b1;
                            RadioButton radioB1 = ViewBindings.findChildViewById(rootView, id);
                            if (radioB1 != null) {
                                id = R.id.radio_b2;
                                RadioButton radioB2 = ViewBindings.findChildViewById(rootView, id);
                                if (radioB2 != null) {
                                    id = R.id.radio_b3;
                                    RadioButton radioB3 = ViewBindings.findChildViewById(rootView, id);
                                    if (radioB3 != null) {
                                        id = R.id.radio_group;
                                        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                                        if (radioGroup != null) {
                                            id = R.id.text_header;
                                            TextView textHeader = ViewBindings.findChildViewById(rootView, id);
                                            if (textHeader != null) {
                                                id = R.id.top_layout;
                                                LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (topLayout != null) {
                                                    return new RosenListLocationBinding((LinearLayout) rootView, bottomLayout,
                                                            featureDivider, featureGroup, imageView, listView, radioB1, radioB2,
                                                            radioB3, radioGroup, textHeader, topLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
