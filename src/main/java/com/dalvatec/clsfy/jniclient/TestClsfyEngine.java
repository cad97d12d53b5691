/*
 * Runs a command-line loop that classifies one object, given by its objid argument, with object
 * type 5208 through ClsfyEngineClient, and prints how long each call took in milliseconds. Between
 * calls it waits for a line on standard input. An exception from a call is printed and the loop
 * goes on; the end of input or a failed read ends it.
 */
package com.dalvatec.clsfy.jniclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TestClsfyEngine {

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: ClsfyEngineClient <objid>");
            System.exit(1);
        }

        String objid = args[0];

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        // The client creates its native engine on the first classifyIt call, not here.
        ClsfyEngineClient client = new ClsfyEngineClient();

        try {
            while (true)
                try {
                    long start = System.currentTimeMillis();
                    System.out.println("Calling ClassifyIt(5208, " + objid + ")");
                    client.classifyIt(5208, objid);
                    long end = System.currentTimeMillis();
                    System.out.println("ClassifyIt(5208 " + objid + ") [" + (end - start) +
                                       "ms]");

                    System.out.println("Press a key to repeat...");
                    // readLine returns null at end of input, which is the normal way out of the
                    // loop.
                    if (in.readLine() == null)
                        break;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception thrown. Press any key...");
                    try {
                        // A failed read here exits with status 1.
                        if (in.readLine() == null)
                            break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        System.exit(1);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

}
