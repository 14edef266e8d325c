package com.melvavex.neurous.smartcard.brick.breakline;

import com.prisarex.data.vo.ModuleItemVo;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

/**
 * Litho component generated from {@link BreakLineTextWrapperComponentSpec}.
 */
@Generated
public final class BreakLineTextWrapperComponent extends SpecGeneratedComponent {
  @com.facebook.litho.annotations.Comparable(
      type = 13
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  ModuleItemVo moduleItemVo;

  @com.facebook.litho.annotations.Comparable(
      type = 3
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  int breakLineLimit;

  @com.facebook.litho.annotations.Comparable(
      type = 10
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  Component originComponent;

  @com.facebook.litho.annotations.Comparable(
      type = 10
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  Component newStyleComponent;

  @Override
  public Component makeShallowCopy() {
    return deepCopy();
  }

  private BreakLineTextWrapperComponent() {
    super("BreakLineTextWrapperComponent");
  }

  public BreakLineTextWrapperComponent deepCopy() {
    BreakLineTextWrapperComponent component =
        (BreakLineTextWrapperComponent) super.makeShallowCopy();
    if (component.newStyleComponent != null) {
      component.newStyleComponent = component.newStyleComponent.makeShallowCopy();
    } else {
      component.newStyleComponent = null;
    }
    if (component.originComponent != null) {
      component.originComponent = component.originComponent.makeShallowCopy();
    } else {
      component.originComponent = null;
    }
    return component;
  }

  @Override
  protected Component onCreateLayoutWithSizeSpec(
      ComponentContext c,
      int widthSpec,
      int heightSpec) {
    return BreakLineTextWrapperComponentSpec.onCreateLayoutWithSizeSpec(
        c,
        widthSpec,
        heightSpec,

        breakLineLimit, moduleItemVo, originComponent, newStyleComponent);
  }

  public static BreakLineTextWrapperComponent.Builder newBuilder(
      ComponentContext context) {
    return newBuilder(context, 0, 0);
  }

  public static BreakLineTextWrapperComponent.Builder newBuilder(
      ComponentContext c,
      int widthSpec,
      int heightSpec) {
    BreakLineTextWrapperComponent component = new BreakLineTextWrapperComponent();
    return new BreakLineTextWrapperComponent.Builder(c, widthSpec, heightSpec, component);
  }

  @Override
  protected boolean canMeasure() {
    return true;
  }

  @Generated
  public static final class Builder extends Component.Builder<BreakLineTextWrapperComponent.Builder> {

    private final String[] propNames  = new String[] {"breakLineLimit", "moduleItemVo", "newStyleComponent", "originComponent"};
    private final int propCount = 4;
    private final BitSet setProps = new BitSet(4);
    BreakLineTextWrapperComponent component;

    ComponentContext context;

    private Builder(
        ComponentContext context,
        int widthSpec,
        int heightSpec,
        BreakLineTextWrapperComponent component) {
      super(context, widthSpec, heightSpec, component);
      this.component = component;
      this.context = context;
      this.setProps.clear();
    }
    @Override
    protected void setComponent(Component component) {
      this.component = (BreakLineTextWrapperComponent) component;
    }

    public BreakLineTextWrapperComponent.Builder breakLineLimit(int breakLineLimit) {
      component.breakLineLimit = breakLineLimit;
      this.setProps.set(0);
      return this;
    }

    public BreakLineTextWrapperComponent.Builder moduleItemVo(ModuleItemVo moduleItemVo) {
      component.moduleItemVo = moduleItemVo;
      this.setProps.set(1);
      return this;
    }

    public BreakLineTextWrapperComponent.Builder newStyleComponent(Component.Builder<?> newStyle) {
      component.newStyleComponent = newStyle == null ? null : newStyle.build();
      this.setProps.set(2);
      return this;
    }

    public BreakLineTextWrapperComponent.Builder originComponent(Component.Builder<?> oldStyle) {
      component.originComponent = oldStyle == null ? null : oldStyle.build();
      this.setProps.set(3);
      return this;
    }

    @Override
    public BreakLineTextWrapperComponent build() {
      return buildComponent();
    }

    @Override
    public BreakLineTextWrapperComponent.Builder getThis() {
      return this;
    }

    public BreakLineTextWrapperComponent buildComponent() {
      checkArgs(4, setProps, propNames);
      return component;
    }
  }
}
