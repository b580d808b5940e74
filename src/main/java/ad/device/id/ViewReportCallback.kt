/*
 * A view-report callback whose onData does nothing, so a successful reply is parsed and then
 * dropped.
 */
package ad.device.id

class ViewReportCallback(requestName: String) : RequestCallback(requestName) {
    override fun onData(data: Any) {
    }
}
