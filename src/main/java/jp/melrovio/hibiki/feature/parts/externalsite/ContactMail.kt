/*
 * Opens an email app with a support-inquiry subject and body prefilled with the app version, the
 * Android release and the device maker and model. launch builds an ACTION_SEND intent and starts
 * it only when some activity resolves it. If nothing resolves or the start throws, it shows a
 * not-found toast instead.
 */
package jp.melrovio.hibiki.feature.parts.externalsite

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.widget.Toast
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.HibikiConfig

class ContactMail(private val hibikiConfig: HibikiConfig) {
    fun launch(activity: Activity) {        
        // The subject ends with versionName and Build.VERSION.RELEASE, so each inquiry identifies
        // the build it came from.
        val subject = String.format("響ラジオへのお問い合わせ_AP Ver:%s_OS Ver:Android%s", hibikiConfig.versionName, Build.VERSION.RELEASE)
        // The first %s takes the whole fixed inquiry template. The other three fill the
        // separator-framed block with the OS release, the app version, and the manufacturer joined
        // to the model by a space.
        val body = String.format(
                "%s----------------------------------------\nOSバージョン:android%s\nアプリバージョン:%s\n機種名:%s\n----------------------------------------\n\n",
                "いつも響ラジオをご利用いただきありがとうございます。お問い合わせ内容を以下にご記載ください。\n\n" +
                        "■お問い合わせ内容\n\n" +
                        "\n" +
                        "※不具合報告の場合は下記もご記入ください。" + "\n" +
                        "■不具合が起きたタイミング\n" +
                        "\n" +
                        "■その時の状況\n" +
                        "\n" +
                        "" +
                        "※お問い合わせ内容の詳細をご記載いただけますと幸いです。" + "\n" +
                        "※お問い合わせ内容によってはお時間をいただく場合がございます。" + "\n" +
                        "※お問い合わせの際には必ず、@mail.exampleからのメールを受信出来る様に事前にメール受信の設定をお願い致します。" + "\n",
                Build.VERSION.RELEASE,
                hibikiConfig.versionName,
                Build.MANUFACTURER + " " + Build.MODEL)

        val to = "contact@mail.example"

        val email = Intent().apply {
            action =Intent.ACTION_SEND
            // This MIME type asks for apps that accept an email message.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // EXTRA_EMAIL takes a String array of recipients, hence arrayOf.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_TEXT, body)
        }

        // 受け側が存在するかをチェックしないとクラッシュする
        if (email.resolveActivity(activity.packageManager) != null) {
            try {
                activity.startActivity(email)
                return // 成功したらそこで終わり
            } catch ( ignore: Exception) {
                // メール起動失敗は無視しトーストを出して終わる
            }
        }

        // 失敗した場合のみ存在しない旨を告げるトーストのみ出す
        Toast.makeText(activity, R.string.app_not_found_error_message, Toast.LENGTH_SHORT).show()
    }
}
