/*
 * Two products count as the same when their ids are equal, whatever their other fields hold.
 */
package products

import com.ioki.lib.api.v1.models.ApiProduct

fun isSameProduct(first: ApiProduct, second: ApiProduct): Boolean = first.getId() == second.getId()
