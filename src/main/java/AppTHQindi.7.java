import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {

  private static c a;
  private static AppTHQindi a_3;
  private static int i;
  private static int[] c = { 0, 1, 0 };
  private static int[] d = { 0, 1, 0 };
  private static int o = 2;
  private static int q;
  private static int r;
  private static int s;
  private static int u;
  private static int w;
  private static int x;
  private static long f_6;
  private static long g_5;
  private static int y;
  private static int z;
  private static int I;
  private static int J;
  private static int[] l_2;
  private static final e a_25;
  private static int P;
  private static int Q;
  private static int[] m_2;
  private static int[] n_2;
  private static int S;
  private static int T;
  private static f a_26;
  private static int V;
  private static int W;
  private static boolean n_3;
  private static boolean o_2;
  private static boolean p_2;
  private static boolean q_2;
  private static int[] o_3;
  private static int Y;
  private static StringBuffer a_27;
  private static int aa;
  private static boolean[] d_7;
  private static int[] v_2;
  private static boolean s_3;
  private static boolean t_3;
  private static byte[] h_5;
  private int az;
  private int aC;
  private int aD;
  private int aH;
  private boolean E_2 = true;
  private static int aZ;
  private static int ba;
  private static boolean K_2;
  private static boolean T_2;
  private static String f_8;
  private static boolean U_2;
  private static boolean V_2;
  private static String h_6;
  private String i_4;

  // Switches to state newState; o_3 holds, per state, the state it was entered from.
  private static final void a( int newState, boolean reset )
  {
    int oldState = P;
    if ( !reset ) {
      // A nonzero link means the target is already on the back chain, so this is a return rather
      // than a new step.
      if ( o_3[ newState ] != 0 ) {
        // going back: unlink the chain from the old state down to the target
        int next;
        // The loop stops at the target before clearing it, so the target keeps its own back link.
        // Every state between the old state and the target loses its link.
        for ( int node = oldState; node != newState && node != 0; node = next ) {
          next = o_3[ node ];
          o_3[ node ] = 0;
        }
      } else {
        o_3[ newState ] = oldState;
      }
    } else {
      o_3[ oldState ] = 0;
    }
    // q_2 stays true for the whole switch and is cleared only at the end.
    q_2 = true;
    int info = b_4( 0, P, 0 );
    // The top byte of the old state's entry goes to o() only while n_3 is false. n_3 is cleared
    // again once the new state is entered.
    if ( !n_3 ) {
      o( info >>> 24 );
      n_3 = true;
    }
    o( info >> 8 & 0xff );
    // The old dialog is released before the reference is dropped.
    if ( a_26 != null ) {
      f.aa();
    }
    a_26 = null;
    // These values are reset before P changes, so the o() call for the new state sees them
    // cleared.
    V = 0;
    W = 0;
    x();
    AppTHQindi.y = 0;
    AppTHQindi.z = 0;
    P = newState;
    n_3 = false;
    p_2 = false;
    o_2 = false;
    o( b_4( 0, P, 0 ) >> 16 & 0xff );
    int kind = b_4( 0, P, 2 ) & 0xff;
    if ( kind == 1 ) {
      f dialog = a();
      a_26 = dialog;
      int textId = b_4( 0, P, 2 ) >> 16 & 0xff;
      String string;
      if ( textId == 0 ) {
        AppTHQindi app = AppTHQindi.a_3;
        switch ( P )
        {
        case 8:
          string = getString( app.s_3() && !app.E_2 && !T_2 ? 80 : 81 );
          break;
        case 10:
          string = getString( 70 + I );
          break;
        case 14:
          string = getString( 70 + I );
          break;
        case 15:
          string = getString( 132 );
          break;
        case 16:
          d( getString( U_2 ? 108 : 107 ) );
          a( a_27, 0, f_8 );
          string = a_27.toString();
          break;
        case 19:
          d( getString( 93 ) );
          a( a_27, 0, app.getAppProperty( "MIDlet-Name" ) );
          a( a_27, 1, app.getAppProperty( "MIDlet-Version" ) );
          string = a_27.toString();
          break;
        case 27:
          d( getString( V_2 ? 108 : 107 ) );
          a( a_27, 0, h_6 );
          string = a_27.toString();
          break;
        case 31:
          if ( app.v_2() ) {
            int progress = app.z( J );
            int target = app.y( J );
            if ( target != 0 && progress == target ) {
              d( getString( 112 ) );
              a( a_27, 0, getString( 114 + J ) );
              string = a_27.toString();
              break;
            }
            string = getString( 111 );
            break;
          }
          string = getString( 110 );
          break;
        case 32:
          string = getString( 13 );
          break;
        case 43:
          string = getString( app.aH );
          break;
        case 46:
          a_27.setLength( 0 );
          if ( app.t_3() ) {
            a_27.append( getString( 100 ) );
            a( a_27, 0, Integer.toString( ba ) );
            a( a_27, 1, Integer.toString( aZ ) );
            if ( !T_2 ) {
              if ( t_3 ) {
                a_27.append( getString( 101 ) );
              }
              if ( K_2 ) {
                a_27.append( getString( 113 ) );
              }
              if ( app.y( J ) == app.z( J ) ) {
                a_27.append( "||" );
                a_27.append( app.i_4 );
              }
            }
          } else {
            d( getString( 97 ) );
            a( a_27, 0, d_7( app.aC ) );
          }
          string = a_27.toString();
          break;
        case 47:
          string = getString( 15 );
          break;
        case 57:
          string = getString( 133 );
          break;
        case 65:
          string = getString( app.aH );
          break;
        case 68:
          // az + 1 == 4 holds only when az is 3.
          d( getString( app.az + 1 == 4 ? 98 : 97 ) );
          a( a_27, 0, d_7( app.aC ) );
          if ( app.az + 1 == 4 && app.aD != 0 && app.aC < app.aD ) {
            a_27.append( getString( 99 ) );
          }
          string = a_27.toString();
          break;
        case 72:
          // With az = 1 this gives string 87.
          string = getString( 87 + app.az - 1 );
          break;
        case 73:
          string = getString( 15 );
          break;
        case 76:
          string = getString( 76 ) + "||" + getString( 77 );
          break;
        default:
          string = null;
          break;
        }
      } else {
        // A nonzero text id maps directly to string textId + 69. For example, id 3 gives string
        // 72.
        string = getString( textId + 69 );
      }
      dialog.i( string );
    } else if ( kind == 2 ) {
      V = e();
      // W is clamped into 0..V-1, so V = 5 and W = 7 gives W = 4. With V = 0 it becomes -1.
      if ( ( W = d() ) >= V ) {
        l_2( W = V - 1 );
      }
    }
    w();
    a_25.Y();
    S = a_25.r();
    if ( j_4( n_3( 62 ) & 0xff ) ) {
      // optional time limit for the new state
      int duration = b_4( 0, P, 1 ) >>> 16;
      if ( duration > 0 ) {
        T = S + duration;
      } else {
        T = Integer.MAX_VALUE;
      }
    }
    q_2 = false;
    c( oldState != newState );
  }

  private static final boolean g_5( int index )
  {
    // -128 marks an empty slot, so nothing runs and false is returned.
    if ( m_2[ index ] != -128 ) {
      f_6( index );
      q();
      return true;
    }
    return false;
  }

  private static boolean n_2()
  {
    if ( Q != -1 ) {
      return h_5( Q );
    }
    return false;
  }

  private static boolean h_5( int key )
  {
    // Clearing Q first means each pending key is handled at most once, even when handling returns
    // false.
    Q = -1;
    // An open dialog whose t() matches the key takes it before the state's own action lookup.
    if ( a_26 != null && a_26.t() == key ) {
      a_26.Z();
      u();
      return true;
    }
    int oldState = P;
    int action = n_3( key );
    if ( !j_4( action & 0xff ) ) {
      return false;
    }
    o( action >> 8 & 0xff );
    // If P changed during o(), the upper bits are not passed to i_4 and false is returned.
    if ( oldState == P ) {
      return i_4( action >> 16 );
    }
    return false;
  }
}
