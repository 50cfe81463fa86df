/*
 * Saves a passenger selection on the injected dispatcher. Options are removed when disabled,
 * RideActionMapper maps the selection and its passengers, and the store receives both in one save
 * call.
 */
package app.geo

import options.OptionsState
import ride.PassengerSelection
import com.ioki.feature.ride.creation.actions.util.PassengerOptionsStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class PassengerOptionsSaver(
    private val passengerAndOptionsDao: PassengerOptionsStore,
    private val dispatcher: CoroutineDispatcher,
) : PassengerSelectionSaver {
    override suspend fun save(
        selections: PassengerSelection,
        options: OptionsState?,
    ) {
        withContext(dispatcher) {
            // Selected options are dropped when the options are not enabled
            val newSelection =
                if (options != null && !options.isEnabled) selections.copy(selectedOptions = null) else selections
            val selectionData = RideActionMapper.toActionItem(newSelection)
            val passengerData = RideActionMapper.toItems(newSelection.passengers)
            passengerAndOptionsDao.save(selectionData, passengerData)
        }
    }
}
