package calrivik

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import text.asString
import theme.appColors
import kotlin.math.roundToInt

/** The shop's look. */
object CalriVikDefaults {
    /** The picture of a ticket card. */
    val icon: ImageVector get() = Icons.Filled.ShoppingCart
}

/** A count, with buttons for one fewer and one more within its bounds. */
@Composable
fun CounterOption(option: RatingCriteria.Counter, onChange: (Any) -> Unit) = OptionColumn(option) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val fewer = stringResource(R.string.shop_option_fewer, option.title)
        val more = stringResource(R.string.shop_option_more, option.title)
        TextButton({ onChange(option.count - 1) }, Modifier.semantics { contentDescription = fewer }, option.count > option.min) { Text("−") }
        Text(option.count.toString(), Modifier.padding(horizontal = 16.dp))
        TextButton({ onChange(option.count + 1) }, Modifier.semantics { contentDescription = more }, option.count < option.max) { Text("+") }
    }
}

/** A yes or a no. */
@Composable
fun YesNoOption(option: RatingCriteria.YesNo, onChange: (Any) -> Unit) = OptionColumn(option) {
    Choices(listOf(stringResource(R.string.shop_option_yes) to true, stringResource(R.string.shop_option_no) to false), option.value, onChange)
}

/** One of the option's choices. */
@Composable
fun ChoiceOption(option: RatingCriteria.Choice, onChange: (Any) -> Unit) = OptionColumn(option) {
    Choices(option.choices, option.value, onChange)
}

/** A number typed in. */
@Composable
fun NumberInputOption(option: RatingCriteria.NumberInput, onChange: (Any) -> Unit) = OptionColumn(option) {
    OutlinedTextField(
        value = option.value.orEmpty(),
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        isError = option.error != null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

/** A number on a slider, with the number beside it. */
@Composable
fun SliderOption(option: RatingCriteria.Slider, onChange: (Any) -> Unit) = OptionColumn(option) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Slider(
            value = option.position.toFloat(),
            onValueChange = { onChange(it.roundToInt()) },
            modifier = Modifier.weight(1f),
            valueRange = option.min.toFloat()..option.max.toFloat(),
            steps = (option.max - option.min - 1).coerceAtLeast(0),
        )
        Text(option.position.toString(), Modifier.padding(start = 16.dp))
    }
}

/** A day: the field shows it, and a tap asks for one that the option's constraint allows. */
@Composable
fun DayOption(option: RatingCriteria.Day, onChange: (RatingCriteria.Day.DateConstraint) -> Unit) = OptionColumn(option) {
    Field(option.text ?: stringResource(R.string.shop_option_choose_day)) { onChange(option.constraint) }
}

/** A span of days: a tap on its first day asks for that day, one on its last for the last. */
@Composable
fun DaySpanOption(option: RatingCriteria.DaySpan, onFirstDay: () -> Unit, onLastDay: () -> Unit) = OptionColumn(option) {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Field(option.fromText ?: stringResource(R.string.shop_option_from), Modifier.weight(1f), onFirstDay)
        Field(option.toText ?: stringResource(R.string.shop_option_to), Modifier.weight(1f), onLastDay)
    }
}

/** A place: the field shows it, and a tap asks for one. */
@Composable
fun PlaceOption(option: RatingCriteria.Place, onClick: () -> Unit) = OptionColumn(option) {
    Field(MapConversions.toErrorMessage(option.value).asString(), onClick = onClick)
}

/** An option's title above its [content], and below it what the buyer still has to set. */
@Composable
private fun OptionColumn(option: RatingCriteria, content: @Composable () -> Unit) = Column(Modifier.fillMaxWidth()) {
    Text(option.title, style = MaterialTheme.typography.subtitle1)
    content()
    option.error?.let { Text(it.asString(), color = MaterialTheme.colors.error, style = MaterialTheme.typography.caption) }
}

@Composable
private fun Choices(choices: List<Pair<String, Any>>, selected: Any?, onChange: (Any) -> Unit) = choices.forEach { (label, value) ->
    Row(
        Modifier.fillMaxWidth().selectable(value == selected) { onChange(value) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = value == selected, onClick = null)
        Text(label, Modifier.padding(start = 8.dp))
    }
}

@Composable
private fun Field(text: String, modifier: Modifier = Modifier.fillMaxWidth(), onClick: () -> Unit) = Text(
    text,
    modifier
        .border(1.dp, appColors.borderColor, RoundedCornerShape(4.dp))
        .clickable(onClick = onClick)
        .padding(12.dp),
)
