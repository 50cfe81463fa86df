/*
 * Holds the payment options layout's root, app bar and list: inflate builds the layout, finds the
 * app bar and list inside it and passes all three to the private constructor.
 */
package app.paymentoptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.res.R;
import databinding.AppBarBinding;

/** View binding of layout/fragment_payment.xml: the app bar over the list of payment options. */
public final class FragmentPaymentBinding implements ViewBinding {
  /**
   * The layout's root is a LinearLayout, and the cast in inflate relies on that.
   */
  private final LinearLayout rootView;
  public final AppBarBinding appBar;
  public final RecyclerView recyclerView;

  private FragmentPaymentBinding(LinearLayout rootView, AppBarBinding appBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it is added only when attachToParent is true; in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentPaymentBinding((LinearLayout) root, AppBarBinding.bind(root.findViewById(R.id.app_bar)),
        root.findViewById(R.id.recycler_view));
  }
}
