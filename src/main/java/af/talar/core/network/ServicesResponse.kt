/*
 * Serializable wrapper that reads a ServiceOffering list from an items field.
 */
package af.talar.core.network

import af.talar.core.model.ServiceOffering
import kotlinx.serialization.Serializable

@Serializable
data class ServicesResponse(val items: List<ServiceOffering>)
