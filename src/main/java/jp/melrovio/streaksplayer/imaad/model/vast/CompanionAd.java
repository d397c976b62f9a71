package jp.melrovio.streaksplayer.imaad.model.vast;

public class CompanionAd {
}
