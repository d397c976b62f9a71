/*
 * Maps a catalog push notification entity into HbkPushNotification. Only the id goes through
 * required; title, message and app link go through optional. The publish window and the delivery
 * end are each parsed through optionalDateTime with a "push_notification"-prefixed key.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiPushNotification
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkPushNotification

internal object CatalogApiPushNotificationMapper : AbsApiResponseMapper("push_notification"),
  ApiResponseMapper<CatalogApiPushNotification, HbkPushNotification> {

  override fun map(response: CatalogApiPushNotification): HbkPushNotification {
    // Besides publish start and end, deliveryEndAt is a third timestamp read from delivery_end_at,
    // and it gets the same optional date handling as the other two.
    return HbkPushNotification(
      id = required("push_notification.id", response.id),
      title = optional("push_notification.title", response.title),
      message = optional("push_notification.message", response.message),
      appLinkUrl = optional("push_notification.app_link_url", response.app_link_url),
      publishStartAt = optionalDateTime(
        "push_notification.publish_start_at",
        response.publish_start_at
      ),
      publishEndAt = optionalDateTime(
        "push_notification.publish_end_at",
        response.publish_end_at
      ),
      deliveryEndAt = optionalDateTime(
        "push_notification.delivery_end_at",
        response.delivery_end_at
      ),
    )
  }

}
