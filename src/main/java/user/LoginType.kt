/*
 * Sign-in method carried in the SMS step's result; tracking maps it to LoginChannel.
 */
package user

enum class LoginType { SMS, Call, WhatsApp, Telegram, WhatsAppSms }
