package app.paypal

import result.OperationResult

interface UserHasLogPayAccountAction {
    suspend operator fun invoke(): OperationResult<Any, Boolean>
}
