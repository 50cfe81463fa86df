/*
 * Inflates payment_item and passes its root, cast to LinearLayout, and three looked-up children to
 * the private constructor. The root doubles as the click area, and getRoot returns it typed as
 * LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.R;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/payment_item.xml, one row of the payment options; the row is its click area. */
public final class PaymentItemBinding implements ViewBinding {
  public final LinearLayout clickArea;
  public final ImageView icon;
  public final TextView title;
  public final LinearLayout tvSubtitle;

  private PaymentItemBinding(LinearLayout clickArea, ImageView icon, TextView title, LinearLayout tvSubtitle) {
    this.clickArea = clickArea;
    this.icon = icon;
    this.title = title;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public LinearLayout getRoot() {
    return clickArea;
  }

  public static PaymentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException unless the layout's root is a LinearLayout. The child
    // lookups are not checked, so an id missing from the layout leaves that field null.
    return new PaymentItemBinding((LinearLayout) root, root.findViewById(R.id.icon), root.findViewById(R.id.title),
        root.findViewById(R.id.tv_subtitle));
  }
}
