/*
 * Delays a call to filterData on the given panel until one second has passed without restart being
 * called, then marks itself inactive.
 */
package frontoffice.Gui.Communication.SearchChannel;

class ChangeChannelThread extends Thread {

        SmallChannelSearchPanel f = null;
        long time = 1000;
        boolean active = true;

        public ChangeChannelThread(SmallChannelSearchPanel f) {
                this.f = f;
        }
        public void run() {
                // Counts down in 100 ms steps so restart, which resets time to 1000, extends the
                // wait; an interrupt only prints its trace and the countdown goes on.
                while (time > 0) {
                        time -= 100;
                        try {
                                sleep(100);
                        } catch (InterruptedException e) {
                                e.printStackTrace();
                        }
                }
                f.filterData();
                active = false;
        }

        public void restart() {
                this.time = 1000;
        }

        public boolean isActive() {
                return active;
        }

        public void setActive(boolean active) {
                this.active = active;
        }
}
