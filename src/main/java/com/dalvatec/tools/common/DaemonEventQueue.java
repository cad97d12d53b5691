/*
 * Starts AWT support from a helper thread while a separate non-daemon thread parks in wait() and
 * keeps the JVM alive, and ends the program through stop(), which calls System.exit(0). main
 * demonstrates the setup with a frame whose closing calls stop().
 */
package com.dalvatec.tools.common;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

public class DaemonEventQueue {
	/**
	 * Not marked as a daemon, so while it waits the JVM does not exit on its own.
	 */
	private static DummyThread m_daemonThread = new DummyThread();
	private static boolean m_bStart = false;

	/**
	 * A second call returns at once; if starting throws, the flag stays false.
	 */
	public static void start() {
		if (m_bStart)
			return;
		try {
			m_daemonThread.setName("DaemonEventQueueMonitor");
			m_daemonThread.start();
			Thread td = new Thread("NewEDT") {
				public void run() {
					Toolkit.getDefaultToolkit();
				}
			};
			td.setDaemon(true);
			td.start();
			// join() makes start() return only after the toolkit has been obtained.
			td.join();
			m_bStart = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			}
	}

	public static void stop() {
		System.exit(0);
		if (!m_bStart)
			return;
		m_bStart = false;
	}

	static class DummyThread extends Thread {
		public synchronized void waitForIt() {
			try {
				wait();
			}
			catch (Exception e) {

			}
		}

		public synchronized void releaseIt() {
			notifyAll();
		}

		public void run() {
			waitForIt();
		}
	}

	public static void main(String args[]) {
		start();
		System.out.println("-----------------------------------------");
		Thread.currentThread().getThreadGroup().list();
		System.out.println("Now start toolkit again...");
		Toolkit.getDefaultToolkit();
		JFrame f = new JFrame();
		Thread.currentThread().getThreadGroup().list();
		JButton btn = new JButton("OK");

		btn.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent p1) {

				System.out.println("clicked");

			}
		});
		System.out.println("-----------------------------------------");
		f.getContentPane().add(btn);
		f.show();

		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DaemonEventQueue.stop();
			}
		});
		System.out.println("-----------------------------------------");
		Thread.currentThread().getThreadGroup().list();
		System.out.println(Thread.currentThread().getThreadGroup().activeCount());
		System.out.println("-----------------------------------------");
		Thread.currentThread().getThreadGroup().list();
		System.out.println(Thread.currentThread().getThreadGroup().activeCount());
		System.out.println("-----------------------------------------");
	}
}
