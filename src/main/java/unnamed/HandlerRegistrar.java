package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzf;

final class HandlerRegistrar implements ValueConsumer<EngineInstance> {
    /**
     * Registers the /log and /result handlers on the instance.
     */
    @Override public final void accept(EngineInstance instance) {
        instance.addHandler("/log", zzf.zzblu);
        instance.addHandler("/result", zzf.zzbmc);
    }
}
