/*
 * Maps a device registration response into HbkRegisterDevice, passing id, token and
 * notification_flg all through required. The flag becomes notificationOn in the model, unlike the
 * program flags, which are compared with == true.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiRegisterDevice
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkRegisterDevice

internal object CatalogApiRegisterDeviceMapper : AbsApiResponseMapper("register_device"),
  ApiResponseMapper<CatalogApiRegisterDevice, HbkRegisterDevice> {

  override fun map(response: CatalogApiRegisterDevice): HbkRegisterDevice {
    return HbkRegisterDevice(
      id = required("register_device.id", response.id),
      token = required("register_device.token", response.token),
      notificationOn = required(
        "register_device.notification_flg",
        response.notification_flg
      ),
    )
  }

}
