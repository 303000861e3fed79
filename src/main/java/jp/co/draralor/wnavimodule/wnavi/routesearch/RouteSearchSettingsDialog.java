/*
 * Shows a dialog of transit search options whose switches and spinner write each change to
 * AppPrefFile as soon as it happens. Tapping a whole row toggles its switch or opens the spinner.
 * The values present when the dialog opens are captured first. OK then persists the current values
 * with saveSettings, while Cancel sets the captured values back and never calls saveSettings.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class RouteSearchSettingsDialog extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(getActivity());
		// The layout is inflated with no parent and handed to the AlertDialog through setView
		// below.
		View dialog = factory.inflate(R.layout.route_search_settings_dialog, null, false);
		// Final so the row click listeners and the Cancel handler can reach them from their
		// anonymous classes.
		final Switch showIcFareSwitch = (Switch)dialog.findViewById(R.id.showIcFareSwitch);
		final Switch showDoorDetailsSwitch = (Switch)dialog.findViewById(R.id.showDoorDetailsSwitch);
		final Switch useBusOnlyRouteSwitch = (Switch)dialog.findViewById(R.id.useBusOnlyRouteSwitch);
		final Switch useExtraChargeSwitch = (Switch)dialog.findViewById(R.id.useExtraChargeSwitch);
		final Switch usePlaneSwitch = (Switch)dialog.findViewById(R.id.usePlaneSwitch);
		final Spinner shinkansenPrioritySpinner = (Spinner)dialog.findViewById(R.id.shinkansenPrioritySpinner);
		final Switch useCommuterPassSwitch = (Switch)dialog.findViewById(R.id.useCommuterPassSwitch);

		// Each item row wraps one control; its click listener forwards the tap to that control, so
		// the whole row acts as the hit area.
		LinearLayout showIcFareItem = (LinearLayout)dialog.findViewById(R.id.showIcFareItem);
		LinearLayout showDoorDetailsItem = (LinearLayout)dialog.findViewById(R.id.showDoorDetailsItem);
		LinearLayout useBusOnlyRouteItem = (LinearLayout)dialog.findViewById(R.id.useBusOnlyRouteItem);
		LinearLayout useExtraChargeItem = (LinearLayout)dialog.findViewById(R.id.useExtraChargeItem);
		LinearLayout usePlaneItem = (LinearLayout)dialog.findViewById(R.id.usePlaneItem);
		LinearLayout shinkansenPriorityItem = (LinearLayout)dialog.findViewById(R.id.shinkansenPriorityItem);
		LinearLayout useCommuterPassItem = (LinearLayout)dialog.findViewById(R.id.useCommuterPassItem);

		// Captured before any listener is attached, so Cancel can restore the opening state
		// however many live changes happen meanwhile.
		final boolean initShowIcFare = AppPrefFile.isTransitShowIcFare();
		final boolean initShowDoorDetails = AppPrefFile.isTransitShowDoorDetails();
		final boolean initUseBusOnlyRoute = AppPrefFile.isTransitUseBusOnlyRoute();
		final boolean initUseExtraCharge = AppPrefFile.isTransitUseExtraCharge();
		final boolean initUsePlane = AppPrefFile.isTransitUsePlane();
		final int initShinkansenPriority = AppPrefFile.getTransitShinkansenPriority();
		final boolean initUseCommuterPass = AppPrefFile.isTransitUseCommuterPass();

		// setChecked runs before the listener is attached, so setting the initial state writes
		// nothing back.
		showIcFareSwitch.setChecked(AppPrefFile.isTransitShowIcFare());
		showIcFareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitShowIcFare(isChecked ? 1 : 0);
			}
		});
		// Toggling the switch fires its change listener, so a row tap and a switch tap write the
		// same setting the same way.
		showIcFareItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showIcFareSwitch.toggle();
			}
		});

		// The same setting that a long press on the result screen's door-details button flips.
		showDoorDetailsSwitch.setChecked(AppPrefFile.isTransitShowDoorDetails());
		showDoorDetailsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitShowDoorDetails(isChecked ? 1 : 0);
			}
		});
		showDoorDetailsItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showDoorDetailsSwitch.toggle();
			}
		});

		// Same pattern as above: checked from the stored value, written as 1 or 0 on each change,
		// row tap toggles.
		useBusOnlyRouteSwitch.setChecked(AppPrefFile.isTransitUseBusOnlyRoute());
		useBusOnlyRouteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitUseBusOnlyRoute(isChecked ? 1 : 0);
			}
		});
		useBusOnlyRouteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				useBusOnlyRouteSwitch.toggle();
			}
		});

		// Same pattern: stored as 1 when checked, 0 when not.
		useExtraChargeSwitch.setChecked(AppPrefFile.isTransitUseExtraCharge());
		useExtraChargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitUseExtraCharge(isChecked ? 1 : 0);
			}
		});
		useExtraChargeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				useExtraChargeSwitch.toggle();
			}
		});

		// Same pattern for the plane option.
		usePlaneSwitch.setChecked(AppPrefFile.isTransitUsePlane());
		usePlaneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitUsePlane(isChecked ? 1 : 0);
			}
		});
		usePlaneItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				usePlaneSwitch.toggle();
			}
		});

		// The spinner position is stored directly as the priority value, so the stored value must
		// be a valid index into the spinner's entries.
		shinkansenPrioritySpinner.setSelection(AppPrefFile.getTransitShinkansenPriority());
		shinkansenPrioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				AppPrefFile.setTransitShinkansenPriority(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// A row tap opens the spinner's dropdown through performClick, in place of a toggle.
		shinkansenPriorityItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				shinkansenPrioritySpinner.performClick();
			}
		});

		// Same pattern for the commuter pass option.
		useCommuterPassSwitch.setChecked(AppPrefFile.isTransitUseCommuterPass());
		useCommuterPassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				AppPrefFile.setTransitUseCommuterPass(isChecked ? 1 : 0);
			}
		});
		useCommuterPassItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				useCommuterPassSwitch.toggle();
			}
		});

		// Uses the same dialog style as the result screen's re-search menu.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);

		builder.setTitle(R.string.route_settings);
		builder.setView(dialog)
			   .setPositiveButton(getString(R.string.cmn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						// The listeners have already set each value, so OK only has to persist
						// them.
						AppPrefFile.saveSettings();
					}
				})
			   .setNegativeButton(getString(R.string.cmn_cancel), new DialogInterface.OnClickListener() {
					// No saveSettings here; each setting is only reset to the value captured when
					// the dialog opened.
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						// Restores the values loaded when the dialog opened.
						AppPrefFile.setTransitShowIcFare(initShowIcFare ? 1 : 0);
						AppPrefFile.setTransitShowDoorDetails(initShowDoorDetails ? 1 : 0);
						AppPrefFile.setTransitUseBusOnlyRoute(initUseBusOnlyRoute ? 1 : 0);
						AppPrefFile.setTransitUseExtraCharge(initUseExtraCharge ? 1 : 0);
						AppPrefFile.setTransitUsePlane(initUsePlane ? 1 : 0);
						AppPrefFile.setTransitShinkansenPriority(initShinkansenPriority);
						AppPrefFile.setTransitUseCommuterPass(initUseCommuterPass ? 1 : 0);
					}
				});

		// DialogFragment shows the dialog returned here.
		return builder.create();
	}
}
