/*
 * Handles clicks on the general sound switch of OptionsDialog. It keeps the owning dialog and four
 * switches fixed at construction, and on each click passes them to
 * OptionsDialog.onGeneralSwitchClicked to refresh the three dependent sound switches.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class OptionsSwitchClickListener implements View.OnClickListener {
    public final SwitchCompat casillaSwitch;
    public final SwitchCompat generalSwitch;
    public final SwitchCompat longPressSwitch;
    public final SwitchCompat minaSwitch;
    public final OptionsDialog owner;

    /**
     * The parameters go casilla, general, mina, long press, matching the call in
     * OptionsDialog.show. Swapping mina and long press would make each show the other's remembered
     * value.
     */
    public OptionsSwitchClickListener(OptionsDialog owner, SwitchCompat casillaSwitch, SwitchCompat generalSwitch, SwitchCompat minaSwitch, SwitchCompat longPressSwitch) {
        this.owner = owner;
        this.casillaSwitch = casillaSwitch;
        this.generalSwitch = generalSwitch;
        this.minaSwitch = minaSwitch;
        this.longPressSwitch = longPressSwitch;
    }

    @Override
    public final void onClick(View view) {
        OptionsDialog.onGeneralSwitchClicked(this.owner, this.casillaSwitch, this.generalSwitch, this.minaSwitch, this.longPressSwitch, view);
    }
}
