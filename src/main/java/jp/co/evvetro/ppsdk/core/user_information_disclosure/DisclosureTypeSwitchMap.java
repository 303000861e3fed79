/*
 * At class load, builds a table indexed by each PP3CUserInformationDisclosureType constant's
 * ordinal, mapping WebView to 1, Dialog to 2 and LowerHalfView to 3. Any other constant keeps 0.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure;

import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType;

public abstract class DisclosureTypeSwitchMap {

    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$consts$PP3CUserInformationDisclosureType;

    static {
        int[] map = new int[PP3CUserInformationDisclosureType.values().length];
        // Each entry is set inside its own try, so a missing constant (NoSuchFieldError) leaves
        // only that slot at 0.
        try {
            map[PP3CUserInformationDisclosureType.WebView.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PP3CUserInformationDisclosureType.Dialog.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PP3CUserInformationDisclosureType.LowerHalfView.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$jp$co$evvetro$ppsdk$core$consts$PP3CUserInformationDisclosureType = map;
    }

}
