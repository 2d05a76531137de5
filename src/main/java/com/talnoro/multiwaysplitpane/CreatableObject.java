package com.talnoro.multiwaysplitpane;

import com.talnoro.config.Config;

import java.awt.Component;

public class CreatableObject {
     /** this is the component that is created */
     private Component m_component = null;
     private ComponentSource m_compCreator = null;
     private String m_compId = null;
     private boolean m_delayed = false;
     private boolean m_added = true;
     private MultiWaySplitPane m_msp;
     private String m_cmd;

     public CreatableObject(MultiWaySplitPane msp, String cmd) {
         m_msp = msp;
         m_cmd = cmd;
     }

     public CreatableObject(MultiWaySplitPane msp, String cmd, CreatableObject obj) {
         m_msp = msp;
         m_cmd = cmd;
         m_component = obj.getComponent();
         m_compCreator = obj.getComponentCreator();
         m_compId = obj.getComponentId();
     }

     protected CreatableObject(Component comp, ComponentSource creator, String compId) {
         m_component = comp;
         m_compCreator = creator;
         m_compId = compId;
     }

     /**
      * Indicates if a component has been added to a CreatableObject.  If this value is FALSE does
      * not implicitly mean that the object is bad.
      *
      * @return
      */
     public boolean isAdded() { return m_added; }

     public void setDelayed(boolean delayed) { m_delayed = delayed; m_added = false; }
     public boolean isDelayed() { return m_delayed; }

     /**
      * Set the component for which this object was created.
      * Afterwards adds this CreatableObject to the split pane under its command.
      *
      * @param comp
      * @param compId
      * @param source
      */
     public void setComponent(Component comp, String compId, ComponentSource source) {
         m_delayed = false;
         m_added = true;
         m_compId = compId;
         m_component = comp;
         m_compCreator = source;
         m_msp.add(this, m_cmd);
     }

     public Component getComponent() { return m_component; }
     public ComponentSource getComponentCreator() { return m_compCreator; }
     public String getComponentId() { return m_compId; }

     public boolean saveComponentState(Config p_config) {
         return m_compCreator.saveObjectState(m_compId, m_component, p_config);
     }

     public void returnObject() {
         if (m_added) {
             m_compCreator.returnObject(m_compId, m_component);
         }
     }

     public static CreatableObject getCreatableObject(ComponentSource creator, String compId, Config cfg) {
    	 Component comp = creator.createObject(compId, cfg);
    	 if (comp != null) {
    		 return new CreatableObject(comp, creator, compId);
    	 } else {
    		 return null;
    	 }
    	 
     }
}
