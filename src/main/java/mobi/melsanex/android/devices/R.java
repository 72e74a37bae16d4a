package mobi.melsanex.android.devices;

public final class R {}
