package se.braravo.android.utils.views;

import android.os.Handler;
import android.os.SystemClock;

class SpinTicker implements Runnable {

    final SlotMachine machine;

    SpinTicker(SlotMachine machine) {
        this.machine = machine;
    }

    @Override
    public void run(){
        if(machine.spinning){
            boolean wasStopped = false;
            // A stop request advances the reels in fixed 15 ms steps until all reels are stopped.
            // The remaining animation therefore completes within this single run.
            if(machine.stopRequested){
                while(!wasStopped)
                    wasStopped = machine.updateReels(0.015);
            }
            else{
                machine.nowMillis = SystemClock.uptimeMillis();
                // The elapsed uptime is in milliseconds and is converted to seconds for
                // updateReels.
                double dt = machine.nowMillis - machine.lastTickMillis;
                machine.lastTickMillis = machine.nowMillis;
                wasStopped = machine.updateReels(dt*0.001);
            }
            if(wasStopped){
                // create int array for top symbols
                int symbolIds[] = new int[machine.reels.length];
                for(int i=0; i < machine.reels.length; i++){
                    symbolIds[i] = machine.reels[i].result;
                }
                // notify listener about the end of this spin
                float mult = machine.getPayoutMultiplier();
                float res = machine.stake * mult;
                // The listener is cleared after it is notified, so each spin reports its result
                // once.
                if(machine.listener != null){
                    machine.listener.onSpinFinished(res, mult, symbolIds);
                    machine.listener = null;
                    machine.spinning = false;
                }
            }
            // request redraw for this machine and post handler
            machine.invalidate();

            Handler handler = new Handler();
            // Dropping any queued copy before reposting keeps a single pending tick.
            handler.removeCallbacks(machine.ticker);

            // keep ticking while the reels are running and the tick limit is not reached
            if(!wasStopped && machine.tickCount < 10000)
                handler.postDelayed(machine.ticker, 15);
        }
    }
}
