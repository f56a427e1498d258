package superb;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The rating prompt as a fragment: shows a RatingDialog.
 */
public class RateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FeatureSwitch.FUNC_RATE.getPlacement().markShown();
        return new RatingDialog(getActivity());
    }
}
