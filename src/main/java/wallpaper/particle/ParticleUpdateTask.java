/*
 * Timer task that, on each run, calls MyParticle.update on its particle only when
 * MyParticle.shouldUpdate returns true for it.
 */
package wallpaper.particle;

import com.welrovan.theme.store.livewallpaper.particle.MyParticle;

import java.util.TimerTask;

public final class ParticleUpdateTask extends TimerTask {
    public final MyParticle particle;
    public ParticleUpdateTask(MyParticle particle) {
        this.particle = particle;
    }

    /**
     * The task to run
     */
    @Override
    public final void run() {
        if (MyParticle.shouldUpdate(particle))
            MyParticle.update(particle);
    }
}
