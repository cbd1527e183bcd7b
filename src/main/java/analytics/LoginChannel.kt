/*
 * Sign-in channels as analytics reports them; LoginType.Call is tracked as PHONE.
 */
package analytics

enum class LoginChannel { SMS, PHONE, WHATSAPP, TELEGRAM, WHATSAPP_SMS }
