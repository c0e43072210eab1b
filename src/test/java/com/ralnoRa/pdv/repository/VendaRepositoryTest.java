/*
 * Round-trips sales through VendaRepository on a Robolectric SQLite database. The venda and venda
 * item tables are created once per test. Each insert opens and closes the database around the
 * repository call, while the read methods are called with no explicit open. The tests cover the
 * stored fields and items, which sale counts as the last one, the pending-sync state until an API
 * code is set, and moving a sale to a new id.
 */
package com.ralnoRa.pdv.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendaRepositoryTest {

    private Activity act;
    private final VendaRepository repository = new VendaRepository();

    /**
     * Robolectric gives each test a fresh activity and data folder, so both tables are recreated
     * before every test.
     */
    @Before
    public void criaTabelas() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigDb.abrirBanco(act);
        repository.abrirCriarTabelaVenda(act);
        new VendaItemRepository().abrirCriarTabelaVendaItem(act);
        ConfigDb.fecharDB();
    }

    /** A sale as FinalizarVenda stores it: operator, movement, payment and its items. */
    static Venda venda(String nome, String... precos) {
        // Every item is quantity 2 with a 0.75 discount, so an item at 10.00 is worth 19.25 and
        // one at 4.25 is worth 7.75.
        Venda venda = new Venda();
        venda.setOperador(new Operador(3L));
        venda.setMovimento(new Movimento(7L));
        venda.setNome(nome);
        venda.setCpfCnpj("12345678909");
        venda.setData("10/05/2024");
        venda.setFormaPagamento(FormaPagamentoEnum.CARTAO_DEBITO);
        venda.setDesconto(new BigDecimal("1.50"));
        venda.setAdicional(BigDecimal.ZERO);
        BigDecimal total = BigDecimal.ZERO;
        long produto = 1;
        for (String preco : precos) {
            VendaItem item = new VendaItem();
            item.setIdProduto(produto++);
            item.setPrecoUnitario(new BigDecimal(preco));
            item.setQuantidade(new BigDecimal("2"));
            item.setDesconto(new BigDecimal("0.75"));
            item.setAdicional(BigDecimal.ZERO);
            venda.getItens().add(item);
            // The sale total is the sum of the items' net values, 27.00 for the two prices used
            // below.
            total = total.add(item.getValorLiquido());
        }
        venda.setTotal(total);
        return venda;
    }

    /**
     * Insertion needs the database opened beforehand and closed afterwards, so this helper wraps
     * both steps and returns the new row id.
     */
    private Long salva(Venda venda) {
        ConfigDb.abrirBanco(act);
        Long id = repository.inserirVenda(act, venda);
        ConfigDb.fecharDB();
        return id;
    }

    @Test
    public void vendaComItensVoltaDoBanco() {
        Venda venda = venda("MARIA", "10.00", "4.25");
        byte[] xml = "<nfeProc>CONTINGENCIA</nfeProc>".getBytes(StandardCharsets.UTF_8);
        venda.setXmlContigencia(xml);
        Long id = salva(venda);

        Venda lida = repository.retornaUltimaVendaPorId(act, id);

        assertEquals(id, lida.getId());
        assertEquals("MARIA", lida.getNome());
        // No observation and no API code yet: both stay absent.
        assertNull(lida.getObservacao());
        assertNull(lida.getCodigo());
        // With no code stored, the lookup answers the text "0" rather than null.
        assertEquals("0", repository.retornaIdUltimoCodigoVenda(act, id));
        ConfigDb.abrirBanco(act);
        // The XML blob is read with raw SQL because the sale read back is not checked for it here.
        Cursor cursor = ConfigDb.executaSqlRetorno(act, "SELECT xml_contingencia FROM venda WHERE id = " + id);
        cursor.moveToFirst();
        assertArrayEquals(xml, cursor.getBlob(0));
        ConfigDb.fecharDB(cursor);
        assertEquals(FormaPagamentoEnum.CARTAO_DEBITO, lida.getFormaPagamento());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 27.00 and 27.0 would differ.
        assertEquals(0, new BigDecimal("27.00").compareTo(lida.getTotal()));
        assertEquals(0, new BigDecimal("1.50").compareTo(lida.getDesconto()));
        assertEquals(Long.valueOf(3), lida.getOperador().getId());
        assertEquals(Long.valueOf(7), lida.getMovimento().getId());
        assertFalse(lida.getCancelada());
        assertEquals(2, lida.getItens().size());
        VendaItem segundo = lida.getItens().get(1);
        assertEquals(id, segundo.getVendaId());
        assertEquals(Long.valueOf(2), segundo.getIdProduto());
        assertEquals(0, new BigDecimal("4.25").compareTo(segundo.getPrecoUnitario()));
        assertEquals(0, new BigDecimal("7.75").compareTo(segundo.getValorLiquido()));
    }

    @Test
    public void ultimaVendaEhAUltimaLancadaNoDia() {
        // Both sales share the same date, so the later insert, with the higher id, must be the one
        // returned.
        salva(venda("PRIMEIRA", "1.00"));
        Long segunda = salva(venda("SEGUNDA", "2.00"));

        Venda ultima = repository.retornaUltimaVenda(act);

        assertEquals(segunda, ultima.getId());
        assertEquals("SEGUNDA", ultima.getNome());
    }

    @Test
    public void vendaOfflineFicaPendenteAteOCodigoDaApi() {
        Long id = salva(venda("OFFLINE", "3.00"));

        List<Venda> pendentes = repository.retornaVendasNaoSincronizadas(act);
        assertEquals(1, pendentes.size());
        assertEquals(1, pendentes.get(0).getItens().size());

        // Storing the API code is what takes the sale off the unsynchronized list.
        repository.updateVendaCodigo(act, "900", id);
        assertTrue(repository.retornaVendasNaoSincronizadas(act).isEmpty());
    }

    @Test
    public void vendaSincronizadaGuardaOsItensNoIdDaApi() {
        Long local = salva(venda("A", "2.00", "3.00"));
        salva(venda("B", "9.00"));
        // Reading the sale back before deleting it keeps its items in memory so they can be
        // reinserted under the new id.
        Venda venda = repository.retornaUltimaVendaPorId(act, local);

        // As VendaService does after the API answers: the row moves to the server's id (here 1,
        // the API's first sale, below the newer local sale 2).
        repository.deletaVenda(act, local);
        venda.setId(1L);
        venda.setSincronizado(1);
        repository.inserirVendaComId(act, venda);

        // The two items must follow the sale to id 1, while sale 2 keeps only its own single item,
        // so no items are mixed up between the ids.
        assertEquals(2, repository.retornaUltimaVendaPorId(act, 1L).getItens().size());
        assertEquals(1, repository.retornaUltimaVendaPorId(act, 2L).getItens().size());
    }
}
