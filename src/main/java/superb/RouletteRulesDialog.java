/*
 * Shows the roulette rules in a dialog with no title and a transparent background, which closes on
 * back, on an outside touch or from the close view. Opening it also resets and clears the roulette
 * held by the bills module. While the cooldown from the roulette's last time is still running, it
 * also zeroes the spin, win and ticket counts before the rules text is filled in.
 */
package superb;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class RouletteRulesDialog extends BaseFragment<MainActivity> implements View.OnClickListener{
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // With no attach flag, a non-null container has the layout attached and is itself
        // returned; a null container returns the inflated layout.
        View root = inflater.inflate(R.layout.roulette_rules_layout, container);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BillsModule billsModule = (BillsModule) AppContext2.getInstance().getModule("bills_module");
        CooldownChecker cooldownChecker = CooldownChecker.getInstance();

        // Read before reset and clearState run, so the cooldown check below uses the value as it
        // stood when the dialog opened.
        long lastTime = billsModule.getRoulette().getLastTime();

        billsModule.getRoulette().reset();
        billsModule.getRoulette().clearState();

        // The counts are zeroed only while the cooldown is still running; once it is over they
        // keep whatever reset and clearState left.
        if (!cooldownChecker.isCooldownOver(lastTime)){
            billsModule.getRoulette().setSpinCount(0);
            billsModule.getRoulette().setWinCount(0);
            billsModule.getRoulette().setTicketCount(0);
        }

        view.findViewById(R.id.rules_close).setOnClickListener(this);

        TextView textView = view.findViewById(R.id.roulette_rules_1_1);
        textView.setText(ResourceStrings.getString(getContext(), R.string.roulette_rules_1_1));

        textView = view.findViewById(R.id.roulette_rules_1_2);
        textView.setText(ResourceStrings.getString(getContext(), R.string.roulette_rules_1_2));

        textView = view.findViewById(R.id.roulette_rules_2_1);
        // The third rule line is formatted with the roulette's remaining value, read after the
        // resets above.
        textView.setText(ResourceStrings.getString(getContext(), R.string.roulette_rules_2_1, billsModule.getRoulette().getRemaining()));
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.rules_close) {
            dismiss();
        }
    }

}
