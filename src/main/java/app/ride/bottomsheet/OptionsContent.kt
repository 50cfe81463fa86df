/*
 * Renders the ride options bottom sheet from an OptionsViewState: nothing when hidden, a centered
 * loading text and progress bar while in progress, and when ready a column of route, time,
 * passengers, per-option controls and a continue button. Every user action goes up as a
 * RideOptionsEvent through the single onClickEvent callback, and no composable here changes the
 * view state itself. Option edits are tracked with trackEvent before being passed on. Text options
 * are reported only after typing settles, through a debounced snapshot flow collected by
 * StringValueCollector. All rows share one layout, SingleRideOptionContent, which shows an icon, a
 * gap, an optional label and a trailing control.
 */
package app.ride.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.debounce
import app.composables.DropdownSelector
import app.composables.PrimaryButton
import app.composables.TextField
import app.composables.ToggleSwitch
import app.feature.tracking.trackEvent
import app.feature.tracking.model.TrackingEvent
import app.feature.tracking.model.TrackingOptionId
import app.feature.tracking.model.TrackingOptionValue
import app.feature.tracking.model.TrackingValue
import app.inject.Strings
import app.res.Icons
import app.ride.booking.OptionsViewState
import app.ride.icons.iconRes
import app.ride.option.RideOption
import app.ride.res.RideIcons
import text.asString
import app.theme.appColors
import text.ErrorMessage

@Composable
fun OptionsContent(viewState: OptionsViewState,
                   onClickEvent: (RideOptionsEvent) -> Unit) {
    // Hidden emits no UI at all, so nothing is drawn or measured for it.
    when (viewState) {
        is OptionsViewState.Hidden -> {
            // Nothing
        }
        is OptionsViewState.Progress -> {
            ProgressView()
        }
        is OptionsViewState.Ready -> {
            ReadyView(viewState, onClickEvent)
        }
    }
}

@Composable
private fun ProgressView(modifier: Modifier = Modifier) {
    // The minimum height of 200 dp keeps the loading view from collapsing to the height of its
    // text; the content is centered both ways.
    Column(modifier = modifier.background(MaterialTheme.colors.surface).fillMaxWidth().heightIn(min = 200.dp)
            .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Strings.loading), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
        Spacer(Modifier.height(16.dp))
        LinearProgressIndicator(Modifier.fillMaxWidth(), color = appColors().progressIndicator)
    }
}

@Composable
private fun ReadyView(state: OptionsViewState.Ready,
                      onClickEvent: (RideOptionsEvent) -> Unit) {
    // Rows stack top to bottom in this order, and each click maps to a fixed event: origin to
    // FirstRouteClick and destination to SecondRouteClick.
    Column(modifier = Modifier.background(MaterialTheme.colors.surface).fillMaxWidth().padding(top = 16.dp)) {
        Route(
                origin = state.origin,
                destination = state.destination,
                onOriginClick = { onClickEvent(RideOptionsEvent.FirstRouteClick) },
                onDestinationClick = { onClickEvent(RideOptionsEvent.SecondRouteClick) }
        )
        Time(state.time, onClick = { onClickEvent(RideOptionsEvent.TimeClick) })
        Passengers(state.passengers, enabled = state.passengersEnabled,
                onClick = { onClickEvent(RideOptionsEvent.PassengersClick) })
        // The options are copied into an immutable list, which Compose can treat as stable when
        // deciding whether to skip RideOptionContent.
        RideOptionContent(state.options.toImmutableList()) { option, value ->
            onClickEvent(RideOptionsEvent.OptionChanged(option, value))
        }
        Spacer(Modifier.height(16.dp))

        ContinueButton {
            onClickEvent(RideOptionsEvent.ContinueClick)
        }
    }
}

@Composable
private fun RideOptionContent(options: ImmutableList<RideOption>, onValueChange: (RideOption, Any) -> Unit) {
    Column {
        // One row is drawn per option, in list order.
        for (option in options) {
            // Tracks every change before handing it on; kept per option
            val onOptionValueChange: (Any) -> Unit = remember(option) {
                { value ->
                    trackEvent(TrackingEvent.RideOptionChanged,
                            listOf<TrackingValue>(TrackingOptionId(option.id), TrackingOptionValue(value)))
                    onValueChange(option, value)
                }
            }
            // The single (Any) -> Unit handler fits each typed slot, since a function that takes
            // Any accepts a Boolean, Int or String. A null value falls back to false, 0 or the
            // empty string.
            when (option) {
                is RideOption.Boolean -> {
                    BooleanRideOptionContent(option.label, option.value ?: false, iconRes(option.icon),
                            onOptionValueChange)
                }
                is RideOption.Integer -> {
                    IntegerRideOptionContent(option.label, option.value ?: 0, iconRes(option.icon),
                            onOptionValueChange)
                }
                is RideOption.String -> {
                    StringRideOptionContent(option.label, option.value ?: "", iconRes(option.icon),
                            onOptionValueChange)
                }
            }
        }
    }
}

@Composable
private fun BooleanRideOptionContent(text: String,
                                     checked: Boolean,
                                     icon: Int,
                                     onCheckedChange: (Boolean) -> Unit) {
    SingleRideOptionContent(text, icon) {
        ToggleSwitch(checked, onCheckedChange)
    }
}

@Composable
private fun IntegerRideOptionContent(text: String,
                                     value: Int,
                                     icon: Int,
                                     onValueChange: (Int) -> Unit) {
    SingleRideOptionContent(text, icon) {
        // Only 0 and 1 are offered, each shown through toString, and the picked Int goes straight
        // to onValueChange.
        DropdownSelector(value.toString(), listOf(0, 1).toImmutableList(), { it.toString() }, onValueChange,
                Modifier.width(96.dp))
    }
}

@Composable
private fun StringRideOptionContent(text: String,
                                    value: String,
                                    icon: Int,
                                    onValueChange: (String) -> Unit) {
    // This local copy lets the field update on every keystroke. It is seeded from value only on
    // first composition, because remember has no key.
    var input by remember { mutableStateOf(value) }
    SingleRideOptionContent(null, icon) {
        // The option label goes into TextField wrapped by ErrorMessage.fromString, and the row
        // gets null text, so no separate label is drawn.
        TextField(input, ErrorMessage.fromString(text), { input = it }, Modifier.fillMaxWidth())
    }
    // Reports the input once it has stayed unchanged for 200 ms
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current input at start and again on each change. debounce(200)
        // drops any value followed by another within 200 ms, so typing "abc" quickly reports only
        // "abc". The starting value is also reported once after 200 ms if it is left untouched.
        // Because the effect is keyed on Unit, it runs once for this composable's lifetime and
        // keeps the onValueChange it first saw.
        snapshotFlow { input }
                .debounce(200)
                .collect(StringValueCollector(onValueChange))
    }
}

/**
 * When text is null, no label is drawn and the content follows the icon directly. Otherwise the
 * label's weight(1f) takes the spare width and pushes the content to the row's end.
 */
@Composable
private fun SingleRideOptionContent(text: String?,
                                    icon: Int,
                                    modifier: Modifier = Modifier,
                                    content: @Composable () -> Unit) {
    Row(horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.padding(horizontal = 16.dp)) {
        Icon(painterResource(icon), contentDescription = null, tint = appColors().iconTint)
        Spacer(Modifier.width(32.dp))
        text?.let {
            Text(it, modifier = Modifier.weight(1f).padding(end = 8.dp), style = MaterialTheme.typography.body1)
        }
        content()
    }
}

@Composable
private fun ContinueButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The full-width box lets the button be centered horizontally.
    Box(modifier = modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        PrimaryButton(stringResource(Strings.continueLabel), Modifier.align(Alignment.Center), onClick = onClick)
    }
}

@Composable
private fun Route(origin: ErrorMessage,
                  destination: ErrorMessage,
                  onOriginClick: () -> Unit,
                  onDestinationClick: () -> Unit) {
    // ThreeDots is drawn after the column, so it lies over both rows, vertically centered at the
    // start edge.
    Box {
        Column {
            Origin(origin, onOriginClick)
            Destination(destination, onDestinationClick)
        }
        ThreeDots(Modifier.align(Alignment.CenterStart))
    }
}

@Composable
private fun ThreeDots(modifier: Modifier = Modifier) {
    Image(painterResource(Icons.threeDots), contentDescription = null, modifier = modifier.padding(horizontal = 16.dp))
}

@Composable
private fun Origin(text: ErrorMessage, onClick: () -> Unit) {
    SingleOption(text.asString(), Icons.origin, onClick = onClick)
}

@Composable
private fun Destination(text: ErrorMessage, onClick: () -> Unit) {
    SingleOption(text.asString(), Icons.destination, onClick = onClick)
}

@Composable
private fun Passengers(text: ErrorMessage, enabled: Boolean, onClick: () -> Unit) {
    // enabled only swaps the icon; the row stays clickable either way, because onClick is always
    // passed.
    val icon = if (enabled) RideIcons.passengersActive else Icons.passengers
    SingleOption(text.asString(), icon, onClick = onClick)
}

@Composable
private fun Time(text: ErrorMessage, onClick: () -> Unit) {
    SingleOption(text.asString(), Icons.time, onClick = onClick)
}

@Composable
private fun SingleOption(text: String, icon: Int,
                         modifier: Modifier = Modifier,
                         onClick: (() -> Unit)? = null) {
    // The row is clickable only when onClick is non-null. The fixed 56 dp height and empty content
    // make it a row holding only an icon and text.
    SingleRideOptionContent(text, icon,
            modifier.height(56.dp)
                    .clickable(enabled = onClick != null) {
                        onClick?.invoke()
                    }) {}
}
