/*
 * Inflates the ride rating layout and resolves its seven child views once, in the private
 * constructor, so callers read them as final fields from then on. inflate is the only way to build
 * one: it inflates the view detached, optionally adds it to parent, then runs the lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.res.R;

/**
 * Holds the views of the ride rating layout; a missing one fails the lookup.
 */
public final class FragmentRatingBinding implements ViewBinding {
  private final View rootView;

  public final TextView rideFinishedTextView;

  public final ScrollView scrollView;

  public final RecyclerView recyclerView;

  public final Button closeButton;

  public final Button submitButton;

  public final EditText commentTextInput;

  public final View ratingControlsGroup;

  private FragmentRatingBinding(View rootView) {
    this.rootView = rootView;
    // Each lookup searches below rootView, which may be the root itself, and throws
    // IllegalArgumentException when the id is absent, so a mismatch surfaces as soon as inflate
    // runs.
    this.rideFinishedTextView = ViewCompat.requireViewById(rootView, R.id.rideFinishedTextView);
    this.scrollView = ViewCompat.requireViewById(rootView, R.id.scrollView);
    this.recyclerView = ViewCompat.requireViewById(rootView, R.id.recyclerView);
    this.closeButton = ViewCompat.requireViewById(rootView, R.id.closeButton);
    this.submitButton = ViewCompat.requireViewById(rootView, R.id.submitButton);
    this.commentTextInput = ViewCompat.requireViewById(rootView, R.id.commentTextInput);
    this.ratingControlsGroup = ViewCompat.requireViewById(rootView, R.id.ratingControlsGroup);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets parent supply layout params for the root;
    // adding it to parent is a separate step below.
    View root = inflater.inflate(R.layout.fragment_rating, parent, false);
    // parent may only be null when attachToParent is false, or addView throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentRatingBinding(root);
  }
}
