/**
 * Loops forever, every 50 ms repainting the midlet's menu or game canvas if it is on the display;
 * exceptions are printed and the loop continues.
 */
final class RepaintThread extends Thread {
	private NuclearTagTeam_M2 midlet;
	
	RepaintThread(NuclearTagTeam_M2 midlet) {
		this.midlet = midlet;
	}
	
	public void run() {
		while (true) {
			try {
				if (midlet.display.getCurrent() == midlet.menuCanvas) {
					midlet.menuCanvas.repaint();
				
				} else if (midlet.display.getCurrent() == midlet.gameCanvas ) {
					midlet.gameCanvas.repaint();	
				}
				Thread.sleep(50);

			} catch (Exception e) {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
