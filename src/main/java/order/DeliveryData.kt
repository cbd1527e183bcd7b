/*
 * Holds the delivery type shared by orders and delivery-time info.
 */
package order

class DeliveryData {

    /** Its ordinal travels in a Bundle: keep the order. */
    enum class DeliveryType { DELIVERY, SELF }
}
