package payments

import androidx.compose.foundation.lazy.LazyListScope

/** The shop's list, as calrivik.ActionHandler adds the ready items to it. */
interface PaymentsTarget : LazyListScope
