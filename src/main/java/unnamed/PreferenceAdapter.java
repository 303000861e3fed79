/*
 * Feeds a tree of preferences to a RecyclerView as a flat list. updateFlattenedList rebuilds two
 * lists from the root group. visiblePreferences holds every descendant in sorted order, each
 * pointed at this adapter. flattenedPreferences is what the RecyclerView counts and shows: it
 * keeps only children whose w is set, may cut off after the group's T count, and may add an expand
 * item. View types are indices into viewTypes, which only grows, so a type handed out always maps
 * back to the same key.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class PreferenceAdapter extends RecyclerView.Adapter {
    public final Handler handler;
    public ArrayList flattenedPreferences;
    public final PreferenceGroup root;
    /**
     * Posted to the main-thread handler; the code removes it before posting, so at most one copy
     * waits in the queue.
     */
    public final EventTask1 syncRunnable = new EventTask1((byte) 13, this);
    public ArrayList visiblePreferences;
    public final ArrayList viewTypes;

    public PreferenceAdapter(PreferenceGroup preferenceGroup) {
        this.root = preferenceGroup;
        Handler handler2 = new Handler(Looper.getMainLooper());
        this.handler = handler2;
        preferenceGroup.G = this;
        this.visiblePreferences = new ArrayList();
        this.flattenedPreferences = new ArrayList();
        this.viewTypes = new ArrayList();
        // Stable ids follow the screen's V setting for a PreferenceScreen root, and are on for any
        // other group.
        if (preferenceGroup instanceof PreferenceScreen) {
            setHasStableIds(((PreferenceScreen) preferenceGroup).V);
        } else {
            setHasStableIds(true);
        }
        updateFlattenedList();
    }

    /**
     * Returns a group's children in child order, descending into nested groups that are not
     * PreferenceScreen. Children whose w is false are left out, together with all their
     * descendants. Counter i counts plain children and each item flattened from a nested group.
     * Once T is finite and i reaches it, further items go to the overflow list instead of the
     * result. Example: T = 2 and four plain children put two items in the result and two in
     * overflow, with i = 4, which adds the expand item. Returns null if the nesting check fails.
     */
    public final ArrayList flattenPreferences(PreferenceGroup preferenceGroup) {
        CharSequence summary = null;
        PreferenceGroup preferenceGroup2 = preferenceGroup;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        int size = preferenceGroup2.P.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            Preference child = preferenceGroup2.B(i2);
            if (child.w) {
                if (preferenceGroup2.T == Integer.MAX_VALUE || i < preferenceGroup2.T) {
                    arrayList.add(child);
                } else {
                    arrayList2.add(child);
                }
                // A group child is itself listed but not counted; a PreferenceScreen child stays a
                // single item whose children are not flattened.
                if (!(child instanceof PreferenceGroup)) {
                    i++;
                } else {
                    PreferenceGroup preferenceGroup3 = (PreferenceGroup) child;
                    if (!(preferenceGroup3 instanceof PreferenceScreen)) {
                        // Nesting is allowed only when at most one of the two groups has a finite
                        // T, and the nested items share the outer counter.
                        if (preferenceGroup2.T == Integer.MAX_VALUE || preferenceGroup3.T == Integer.MAX_VALUE) {
                            for (Preference preference3 : (ArrayList<Preference>) flattenPreferences(preferenceGroup3)) {
                                if (preferenceGroup2.T == Integer.MAX_VALUE || i < preferenceGroup2.T) {
                                    arrayList.add(preference3);
                                } else {
                                    arrayList2.add(preference3);
                                }
                                i++;
                            }
                        } else {
                            MultiHandler.throwIllegalState("Nesting an expandable group inside of another expandable group is not supported!");
                            return null;
                        }
                    }
                }
            }
        }
        // Preferences beyond the initial expanded count are collapsed behind an expand button
        if (preferenceGroup2.T != Integer.MAX_VALUE && i > preferenceGroup2.T) {
            Context context = preferenceGroup2.a;
            long j = preferenceGroup2.c;
            ExpandPreference expandPreference = new ExpandPreference(context, null);
            Context context2 = expandPreference.a;
            expandPreference.E = 2131493087;
            Drawable drawable = CameraLog.getDrawable(2131231260, context2);
            Drawable drawable2 = expandPreference.k;
            if (drawable2 != drawable) {
                expandPreference.k = drawable;
                expandPreference.j = 0;
                expandPreference.h();
            }
            expandPreference.j = 2131231260;
            String string = context2.getString(2131952774);
            if (!TextUtils.equals(string, expandPreference.h)) {
                expandPreference.h = string;
                expandPreference.h();
            }
            // Sets g to 999 and, if the item already has an adapter in G, reposts that adapter's
            // syncRunnable.
            if (999 != expandPreference.g) {
                expandPreference.g = 999;
                PreferenceAdapter preferenceAdapter = expandPreference.G;
                if (preferenceAdapter != null) {
                    Handler handler2 = preferenceAdapter.handler;
                    EventTask1 eventTask1 = preferenceAdapter.syncRunnable;
                    handler2.removeCallbacks(eventTask1);
                    handler2.post(eventTask1);
                }
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                Preference preference4 = (Preference) it.next();
                CharSequence charSequence = preference4.h;
                if ((preference4 instanceof PreferenceGroup) && !TextUtils.isEmpty(charSequence)) {
                    arrayList3.add((PreferenceGroup) preference4);
                }
                if (arrayList3.contains(preference4.I)) {
                    if (preference4 instanceof PreferenceGroup) {
                        arrayList3.add((PreferenceGroup) preference4);
                    }
                } else if (!TextUtils.isEmpty(charSequence)) {
                    if (summary == null) {
                        summary = charSequence;
                    } else {
                        summary = context2.getString(2131955672, summary, charSequence);
                    }
                }
            }
            expandPreference.w(summary);
            expandPreference.N = j + 1000000;
            expandPreference.f = new MultiRoleHolder2((byte) 17, this, preferenceGroup2, false);
            arrayList.add(expandPreference);
        }
        return arrayList;
    }

    /**
     * Sorts each group's children in place under the group's lock, then appends every child
     * depth-first, whatever its w. Each child's PreferenceKey is added as a view type if no equal
     * key is listed yet, and its G is pointed at this adapter. PreferenceScreen children are
     * listed but not entered.
     */
    public final void addPreferencesRecursively(ArrayList arrayList, PreferenceGroup preferenceGroup) {
        synchronized (preferenceGroup) {
            Collections.sort(preferenceGroup.P);
        }
        int size = preferenceGroup.P.size();
        for (int i = 0; i < size; i++) {
            Preference child = preferenceGroup.B(i);
            arrayList.add(child);
            PreferenceKey preferenceKey = new PreferenceKey(child);
            if (!this.viewTypes.contains(preferenceKey)) {
                this.viewTypes.add(preferenceKey);
            }
            if (child instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup2 = (PreferenceGroup) child;
                if (!(preferenceGroup2 instanceof PreferenceScreen)) {
                    addPreferencesRecursively(arrayList, preferenceGroup2);
                }
            }
            child.G = this;
        }
    }

    public final Preference getItemAt(int i) {
        if (i < 0 || i >= this.flattenedPreferences.size()) {
            return null;
        }
        return (Preference) this.flattenedPreferences.get(i);
    }

    /**
     * Items of the old list are unmarked first, so items dropped from the tree no longer point at
     * this adapter. addPreferencesRecursively must run before flattenPreferences, because it sorts
     * each group's children and the flattening then reads them in that order.
     */
    public final void updateFlattenedList() {
        Iterator it = this.visiblePreferences.iterator();
        while (it.hasNext()) {
            ((Preference) it.next()).G = null;
        }
        ArrayList arrayList = this.visiblePreferences;
        this.visiblePreferences = new ArrayList(arrayList.size());
        PreferenceGroup preferenceGroup = this.root;
        addPreferencesRecursively(this.visiblePreferences, preferenceGroup);
        this.flattenedPreferences = flattenPreferences(preferenceGroup);
        notifyDataSetChanged();
        Iterator it2 = this.visiblePreferences.iterator();
        while (it2.hasNext()) {
            ((Preference) it2.next()).getClass();
        }
    }

    @Override
    public final int getItemCount() {
        return this.flattenedPreferences.size();
    }

    @Override
    public final long getItemId(int i) {
        if (!hasStableIds()) {
            return -1;
        }
        return getItemAt(i).d();
    }

    @Override
    public final int getItemViewType(int i) {
        // A key with no equal in viewTypes is appended, and its index, the old size, becomes the
        // type; with three keys listed, a new one gets type 3.
        Preference itemAt = getItemAt(i);
        PreferenceKey preferenceKey = new PreferenceKey(itemAt);
        ArrayList arrayList = this.viewTypes;
        int indexOf = arrayList.indexOf(preferenceKey);
        if (indexOf != -1) {
            return indexOf;
        }
        int size = arrayList.size();
        arrayList.add(preferenceKey);
        return size;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PreferenceViewHolder preferenceViewHolder = (PreferenceViewHolder) viewHolder;
        Preference itemAt = getItemAt(i);
        ColorStateList colorStateList = preferenceViewHolder.titleColors;
        // Holders are reused across positions, so the background and title colour saved in the
        // holder are restored before the item binds its own state.
        if (preferenceViewHolder.itemView.getBackground() != preferenceViewHolder.itemBackground) {
            preferenceViewHolder.itemView.setBackground(preferenceViewHolder.itemBackground);
        }
        TextView textView = (TextView) preferenceViewHolder.findViewById(16908310);
        if (!(textView == null || colorStateList == null || textView.getTextColors().equals(colorStateList))) {
            textView.setTextColor(colorStateList);
        }
        itemAt.l(preferenceViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the index that getItemViewType handed out, which stays valid because
        // viewTypes never shrinks.
        PreferenceKey preferenceKey = (PreferenceKey) this.viewTypes.get(i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        TypedArray obtainStyledAttributes = viewGroup.getContext().obtainStyledAttributes(null, PreferenceStyleables.attrs);
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        // When the theme attribute gives no drawable, the platform list selector is used; it is
        // applied only to inflated rows that have no background of their own.
        if (drawable == null) {
            drawable = CameraLog.getDrawable(android.R.drawable.list_selector_background, viewGroup.getContext());
        }
        obtainStyledAttributes.recycle();
        View inflate = from.inflate(preferenceKey.sortOrder, viewGroup, false);
        if (inflate.getBackground() == null) {
            inflate.setBackground(drawable);
        }
        // If the row has the widget frame, the frame gets the key's widget layout; when that
        // layout id is 0, the frame's visibility is changed instead.
        ViewGroup viewGroup2 = (ViewGroup) inflate.findViewById(16908312);
        if (viewGroup2 != null) {
            int i2 = preferenceKey.widgetLayout;
            if (i2 != 0) {
                from.inflate(i2, viewGroup2);
            } else {
                viewGroup2.setVisibility(8);
            }
        }
        return new PreferenceViewHolder(inflate);
    }
}
