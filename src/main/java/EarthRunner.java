/**
 * Runs an endless launch loop in which a ProjectileBot starts at a fixed point and speed and steps
 * forward. Leaving the canvas removes it, doubles the meters per pixel and relaunches it; getting
 * stuck prints the elapsed time once per launch.
 */
public class EarthRunner {
    
    EarthWorld earthWorld; 
    
    // meters per pixel
    static double EARTH_MOON_WORLD_METERS_PER_PIXEL = 1500000;
    
    // sec per simulation second
    static double EARTH_MOON_WORLD_SEC_PER_VSEC = 100000;
    
    // meters
    static double EARTH_MOON_AVERAGE_DISTANCE_METERS = 384400000;
    
    // meters per second 
    static double MOON_AVERAGE_METERS_SEC = 1022;
    

	public static void main(String[] args) {
        long startTime = 0;
        long endTime = 0;
        // Never reset, so each printed count includes steps from earlier launches.
        long moveCount = 0;
        
        EarthRunner earthRunner = new EarthRunner();
        EarthWorld earthWorld = new EarthWorld(EARTH_MOON_WORLD_METERS_PER_PIXEL);
        earthWorld.setSecPerVsec(EARTH_MOON_WORLD_SEC_PER_VSEC);
        
        earthRunner.earthWorld = earthWorld;
               
        ProjectileBot projectileBot = null;
        
        while (true) {
        
            if (projectileBot == null) {
                // Coordinates are meters from the earth's center, which EarthWorld draws at
                // centerPixelPoint.
                TGPoint startEarthPoint = new TGPoint(100000000.0, EARTH_MOON_AVERAGE_DISTANCE_METERS);
                projectileBot = new ProjectileBot(earthWorld, startEarthPoint, 90.0, MOON_AVERAGE_METERS_SEC);
                startTime = System.nanoTime();
            }
            
            if (earthWorld.onCanvas(projectileBot) == false) {
                earthWorld.removeProjectileBot(projectileBot);
                projectileBot = null;
                // Zooming out halves drawn distances; 1500000 becomes 3000000, so the start height
                // drops from about 256 to about 128 pixels.
                earthWorld.setMetersPerPixel(2*earthWorld.getMetersPerPixel());
            } else {
                if (projectileBot.canMoveForward()) {
                    projectileBot.moveForward();
                    moveCount++;
                } else {
                    // measure number of seconds elapsed
                    if (startTime != endTime) {
                        endTime = System.nanoTime();
                        double elapsedTime = (endTime - startTime)/1000000000.0;
                        System.out.println("Projectile elapsed time: " + elapsedTime + 
                            " seconds, moveCount: " + moveCount);
                    }
                    // After the first report the two times are equal, so no further report prints
                    // until a relaunch resets startTime.
                    startTime = endTime;
                }
            }
        }
	}
}
