/*
 * Rebuilds LottieAnimationView.SavedState from a Parcel. createFromParcel and newArray are the
 * Parcelable.Creator entry points and delegate to the typed helpers. newSavedState passes null as
 * the second constructor argument, and newSavedStateArray returns an array of nulls of the
 * requested size.
 */
package superb;

import android.os.Parcel;
import android.os.Parcelable;

import com.airbnb.lottie.LottieAnimationView;

public class SavedStateCreator implements Parcelable.Creator {
    public LottieAnimationView.SavedState newSavedState(Parcel in) {
        return new LottieAnimationView.SavedState(in, null);
    }

    public LottieAnimationView.SavedState[] newSavedStateArray(int size) {
        return new LottieAnimationView.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return newSavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
