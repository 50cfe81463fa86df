/*
 * Maps ride option values and passenger selections into the data types used by ride-creation
 * actions. toItems turns each OptionValue into a PassengerSelectionItem keyed by the value's key,
 * holding a kind code plus the value as text. toActionItem turns a PassengerSelection into
 * PassengerSelectionData with its type key and, when present, the selected option.
 */
package app.geo;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import ride.PassengerSelection;
import options.OptionValue;
import com.ioki.feature.ride.creation.actions.util.PassengerSelectionData;
import com.ioki.feature.ride.creation.actions.util.PassengerSelectionItem;

public abstract class RideActionMapper {
    public final static List<PassengerSelectionItem> toItems(List<? extends OptionValue> values) {
        return RideActionMapper.toActionItems(values);
    }

    public final static PassengerSelectionData toActionItem(PassengerSelection selection) {
        return RideActionMapper.buildActionItem(selection);
    }

    /**
     * Pairs the kind code for the value's subtype with the value rendered by String.valueOf. For
     * example, a BooleanValue holding true gives the Boolean kind code and "true", and an
     * IntegerValue holding 3 gives the Integer code and "3".
     */
    private static final Pair<Integer, String> toPair(OptionValue value) {
        if (value instanceof OptionValue.StringValue) {
            return TuplesKt.to(PassengerSelectionItem.Value.Kind.String.getCode(), String.valueOf(((OptionValue.StringValue)value).getValue()));
        }
        if (value instanceof OptionValue.BooleanValue) {
            return TuplesKt.to(PassengerSelectionItem.Value.Kind.Boolean.getCode(), String.valueOf(((OptionValue.BooleanValue)value).getValue()));
        }
        if (value instanceof OptionValue.IntegerValue) {
            return TuplesKt.to(PassengerSelectionItem.Value.Kind.Integer.getCode(), String.valueOf(((OptionValue.IntegerValue)value).getValue()));
        }
        // Any OptionValue that is none of the three handled subtypes throws
        // NoWhenBranchMatchedException, which aborts the whole toItems call.
        throw new NoWhenBranchMatchedException();
    }

    private static final List<PassengerSelectionItem> toActionItems(List<? extends OptionValue> values) {
        ArrayList<PassengerSelectionItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (OptionValue value : values) {
            Pair<Integer, String> pair = RideActionMapper.toPair(value);
            int kind = pair.getFirst();
            String string = pair.getSecond();
            // Both leading numeric fields are set to 0 for every item, and the output keeps the
            // order of the input list.
            PassengerSelectionItem passengerSelectionItem = new PassengerSelectionItem(0, 0, value.getKey(), new PassengerSelectionItem.Value(kind, string));
            items.add(passengerSelectionItem);
        }
        return items;
    }

    private static final PassengerSelectionData buildActionItem(PassengerSelection selection) {
        PassengerSelectionData.Option option;
        String string = selection.getType().getKey();
        PassengerSelection.Option selectedOption = selection.getSelectedOptions();
        // A missing selected option gives a null option in the result rather than an error.
        if (selectedOption != null) {
            option = new PassengerSelectionData.Option(selectedOption.getKey(), selectedOption.getValue());
        } else {
            option = null;
        }
        return new PassengerSelectionData(0, string, option);
    }
}
