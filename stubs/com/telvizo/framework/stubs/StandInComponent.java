package com.telvizo.framework.stubs;

import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.component.IShutDown;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Stand-in for the application's own components that this code only starts and closes (common
 * storage check, sequence-info reader, database start-up, update confirmation, close worker,
 * shut-down). It only reports each call under its bean name.
 */
public class StandInComponent implements IComponent, IShutDown, BeanNameAware {

	private String beanName;

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public void init() {
		System.out.println(beanName + ": init (stand-in)");
	}

	public void shutDown() {
		System.out.println(beanName + ": shutDown (stand-in)");
	}
}
