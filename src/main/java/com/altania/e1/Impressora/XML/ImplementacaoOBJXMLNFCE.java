/*
 * Reads a processed NFC-e XML, given to the base class as bytes, into string fields and two lists,
 * then formats them as receipt text. ConstroiOBJ calls PreencheOBJ for tags 0, 1, 2 and on. Each
 * tag reads one value or repeated group through the base-class getValue, getProp or getList with a
 * path like nfeProc|NFe|infNFe|ide|nNF. The print methods only read those fields, so ConstroiOBJ
 * must run first, and widths other than 64 (or 65 for item lines) go to ImplementacaoBematech.
 * ConstroiInfQRCode uses ObtemURL and the filled key to return or build the QR-code text.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Impressora.Impressoras.ImplementacaoBematech;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementacao das informacoes da NFCe
 */
public class ImplementacaoOBJXMLNFCE extends ImplementacaoOBJXML implements InterfaceOBJXMLNFCE {

	private Document dados; 
	/**
	 * Scratch holder for tag 22: each detPag gets a new infoPag, which is added to infoPagamento
	 * and then set back to null.
	 */
	private infoPag info;   
	/**
	 * Scratch holder for tag 15, used the same way: one new product per det, added to produtos,
	 * then set to null.
	 */
	private ImplementacaoOBJPRODUTOXMLNFCE produto;

	//**VARIAVEIS XML
	private String cUF = "",
	nNf = "",
	serie = "",
	dhEmi = "",
	tpAmb = "",
	tpEmis = "",
	CNPJEmit = "",
	razaoSocial = "",
	endereco = "",
	ie="",
	CNPJConsumidor = "",
	CPFConsumidor = "",
	IDEstrConsumidor = "",
	nomeDest = "",
	enderecoDest = "",
	enderecoEntrega = "";

	/**
	 * Items are only appended, by tag 15, and never cleared here, so running that tag twice lists
	 * each item twice.
	 */
	private ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> produtos = new ArrayList<ImplementacaoOBJPRODUTOXMLNFCE>();
	/**
	 * Payment entries, appended by tag 22 in detPag order and likewise never cleared.
	 */
	private ArrayList<ImplementacaoOBJXML.infoPag> infoPagamento = new ArrayList<ImplementacaoOBJXML.infoPag>();


	/**
	 * Like the fields above, these start as "" so their getters return "" for any tag that was not
	 * reached, for instance every tag after 3 when tag 3 finds no URL.
	 */
	private String vProd = "",
	vFrete = "",
	vSeg = "",
	vDesc = "",
	vOutros = "",
	vNF = "",
	vTroco = "",
	chaveConsulta = "",
	nProtocolo = "",
	dhRecbto = "",
	infAdFisco = "",
	infCpl = "",
	vTotTrib = "",
	DigestValue="",
	xMsg="";



	/**
	 * Only hands the raw XML bytes to the base class; every field keeps its "" or empty-list start
	 * until ConstroiOBJ, or PreencheOBJ for single tags, runs.
	 */
	public ImplementacaoOBJXMLNFCE(byte[] xml) {	
		super(xml);

	}


	public String GetCUF() { return this.cUF;}

	public String GetCNPJEmit() { return this.CNPJEmit;}

	public String GetRazaoSocial() { return this.razaoSocial;}

	public String GetTpAmb() { return this.tpAmb;}

	public String GetTpEmis() { return this.tpEmis;}

	public String GetEndereco() { return this.endereco;}

	public String GetVProd() { return this.vProd;}

	public String GetVFrete() { return this.vFrete;}

	public String GetVSeg() { return this.vSeg;}

	public String GetVDesc() { return this.vDesc;}

	public String GetVOutros()  { return this.vOutros;}

	public String GetVNF() { return this.vNF;}

	public String GetVTroco() {	return this.vTroco;}

	public String GetChaveConsulta() {return this.chaveConsulta;}	

	public String GetCNPJConsumidor() {	return this.CNPJConsumidor;}

	public String GetCPFConsumidor() { return this.CPFConsumidor;}

	public String GetIDEstrConsumidor() { return this.IDEstrConsumidor; }

	public String GetNomeDest() { return this.nomeDest;	}

	public String GetEnderecoDest() { return this.enderecoDest;}

	public String GetEnderecoEntrega() {return this.enderecoEntrega; }

	public String GetNNF() { return this.nNf;}

	public String GetSerie() { return this.serie;}

	public String GetDHEmi() { return this.dhEmi;}

	public String GetNProtocolo() { return this.nProtocolo;}

	public String GetDHRecpto() { return this.dhRecbto;}

	public String GetInfAdFisco() {return this.infAdFisco;}

	public String GetInfCpl() { return this.infCpl;}

	public String GetVTotTrib() {return this.vTotTrib;}

	public String GetDigestValue() { return this.DigestValue; } 
	
	public String GetIE() { return this.ie; }

	/**
	 * Returns the field itself, not a copy, so items a caller adds or removes change this object's
	 * list; GetInfoPag works the same way.
	 */
	public ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> GetProdutos() { return this.produtos; }

	public ArrayList<ImplementacaoOBJXML.infoPag> GetInfoPag() { return this.infoPagamento;}

	public void SetCUF(String cUF) { this.cUF = cUF;}


	public String GetxMsg() { return this.xMsg; }



	public void SetCNPJEmit(String valor) { this.CNPJEmit = valor; }

	public void SetRazaoSocial(String valor) { this.razaoSocial = valor; }

	public void SetTpAmb(String valor) {this.tpAmb = valor; }

	public void SetTpEmis(String valor) { this.tpEmis = valor; }

	public void SetEndereco(String valor) {this.endereco = valor; }

	public void SetVProd(String valor) { this.vProd = valor; }

	public void SetVFrete(String valor) { this.vFrete = valor; }

	public void SetVSeg(String valor) {this.vSeg = valor; }

	public void SetVDesc(String valor) { this.vDesc = valor; }

	public void SetVOutros(String valor) { this.vOutros = valor; }

	public void SetVNF(String valor) { this.vNF = valor; }

	public void SetVTroco(String valor) { this.vTroco = valor; }

	public void SetChaveConsulta(String valor) {this.chaveConsulta = valor; }

	public void SetCNPJConsumidor(String valor) { this.CNPJConsumidor = valor;	}

	public void SetCPFConsumidor(String valor) { this.CPFConsumidor = valor; }

	public void SetIDEstrConsumidor(String valor) {	this.IDEstrConsumidor = valor;}

	public void SetNomeDest(String valor) {	this.nomeDest = valor; }

	public void SetEnderecoDest(String valor) { this.enderecoDest = valor; }

	public void SetEnderecoEntrega(String valor) { this.enderecoEntrega	= valor;}
	
	public void SetNNF(String valor) {this.nNf = valor; }

	public void SetSerie(String valor) { this.serie = valor; }

	public void SetDHEmi(String valor) {this.dhEmi = valor; }

	public void SetNProtocolo(String valor) {this.nProtocolo = valor; }

	public void SetDHRecpto(String valor) { this.dhRecbto = valor; }

	public void SetInfAdFisco(String valor) { this.infAdFisco = valor; }

	public void SetInfCpl(String valor) { this.infCpl = valor; }

	public void SetVTotTrib(String valor) { this.vTotTrib = valor; }

	public void SetDigestValue(String valor) { this.DigestValue = valor; }	
	
	public void SetIE(String valor) { this.ie = valor; }
	
	public void SetxMsg(String xMsg) { this.xMsg = xMsg; }


	/**
	 * Fills the field or list for one tag and returns true when the tag is known, and false for
	 * tag 3 when no URL is found and for any tag outside 0..31. Values are stored as the XML text,
	 * except the CNPJ, CPF, address and key tags, which are formatted on the way in.
	 */
	@Override
	public boolean PreencheOBJ(int tag) {
		String valor;
		
		switch( tag )
		{
			case 0:
				SetNNF(getValue("nfeProc|NFe|infNFe|ide|nNF"));
			return true;
			case 1:
				SetSerie(getValue("nfeProc|NFe|infNFe|ide|serie"));
			return true;
			case 2:
				SetDHEmi(getValue("nfeProc|NFe|infNFe|ide|dhEmi"));
			return true;
			case 3:
				SetTpAmb(getValue("nfeProc|NFe|infNFe|ide|tpAmb"));
				// A urlChave stored in infNFeSupl wins; only when it is empty is the consultation
				// address looked up, and that lookup needs tpAmb, set just above, because ObtemURL
				// reads it.
				if (getValue("nfeProc|NFe|infNFeSupl|urlChave").isEmpty()) {
					// The two characters mid takes from the Id attribute at offset 3 become the
					// state code, and tipo 1 selects the consultation table rather than the
					// QR-code one.
					valor = ObtemURL(Utilidades.getInt(Utilidades.mid(getProp("nfeProc|NFe|infNFe|Id"), 3, 2)), 1);
					if (valor.equals(""))
						return false;
				} else {
					valor = getValue("nfeProc|NFe|infNFeSupl|urlChave");
				}
				// The key text is the 44 characters of the Id from offset 3, put on its own line
				// below the URL.
				valor += "\n" + Utilidades.mid(getProp("nfeProc|NFe|infNFe|Id"), 3, 44);
				//*separa a chave em grupos de 4 digitos
				int pos = valor.length();
				// Spaces go in from the right end toward the left, so offsets still to be used are
				// not shifted. Each insertion adds one to the length while pos drops by four, so
				// with starting length L the test at step k is L-4k > L+k-54, true for k = 0 to
				// 10. That gives eleven spaces at L, L-4, ..., L-40, splitting the 44-digit key
				// into groups of four and making the key part 55 characters long.
				while (pos > valor.length() - 54) {
					valor = Utilidades.insert(valor, pos, " ");
					pos -= 4;
				}
				// ConstroiInfQRCode later takes the last 55 characters and strips these spaces
				// back out, so the grouping only affects the printed text.
				SetChaveConsulta(valor);
			return true;
			case 4:
				SetTpEmis(getValue("nfeProc|NFe|infNFe|ide|tpEmis"));
			return true;
			case 5:
				valor = getValue("nfeProc|NFe|infNFe|emit|CNPJ");
				// Each offset counts the marks already inserted, so 14 digits such as
				// 11222333000144 become 11.222.333/0001-44; the "CNPJ " label is added only to the
				// issuer's number.
				valor = Utilidades.insert(valor, 2, ".");
				valor = Utilidades.insert(valor, 6, ".");
				valor = Utilidades.insert(valor, 10, "/");
				valor = Utilidades.insert(valor, 15, "-");
				valor = Utilidades.prepend(valor, "CNPJ ");
				SetCNPJEmit(valor);
			return true;
			case 6:
			    SetRazaoSocial(getValue("nfeProc|NFe|infNFe|emit|xNome"));
			return true;
			case 7:
				// Street and number are joined with ", " and the other parts with single spaces.
				// The result is not trimmed, unlike tags 12 and 14, so absent parts leave extra
				// spaces.
				valor = getValue("nfeProc|NFe|infNFe|emit|enderEmit|xLgr") + ", " +
						getValue("nfeProc|NFe|infNFe|emit|enderEmit|nro") + " " +
						getValue("nfeProc|NFe|infNFe|emit|enderEmit|xCpl") + " " +
						getValue("nfeProc|NFe|infNFe|emit|enderEmit|xBairro") + " " +
						getValue("nfeProc|NFe|infNFe|emit|enderEmit|xMun") + " " +
						getValue("nfeProc|NFe|infNFe|emit|enderEmit|UF");
				SetEndereco(valor);
			return true;
			case 8:
				SetIE(getValue("nfeProc|NFe|infNFe|emit|IE"));
			return true;
			case 9:
				valor = getValue("nfeProc|NFe|infNFe|dest|CNPJ");
				// Only a present CNPJ is stored, so when the recipient has none the field keeps
				// its earlier value, "" on the first run.
				if (!valor.isEmpty()) {
					valor = Utilidades.insert(valor, 2, ".");
					valor = Utilidades.insert(valor, 6, ".");
					valor = Utilidades.insert(valor, 10, "/");
					valor = Utilidades.insert(valor, 15, "-");
					SetCNPJConsumidor(valor);
				}
			return true;
			case 10:
				valor = getValue("nfeProc|NFe|infNFe|dest|CPF");
				if (!valor.isEmpty()) {
					// Same scheme for 11 digits: 12345678901 becomes 123.456.789-01; an absent CPF
					// is stored as "".
					valor = Utilidades.insert(valor, 3, ".");
					valor = Utilidades.insert(valor, 7, ".");
					valor = Utilidades.insert(valor, 11, "-");
				}
				SetCPFConsumidor(valor);
			return true;
			case 11:
				SetIDEstrConsumidor(getValue("nfeProc|NFe|infNFe|dest|idEstrangeiro"));
			return true;
			case 12:
				valor = getValue("nfeProc|NFe|infNFe|dest|enderDest|xLgr") + " " +
						getValue("nfeProc|NFe|infNFe|dest|enderDest|nro") + " " +
						getValue("nfeProc|NFe|infNFe|dest|enderDest|xCpl") + " " +
						getValue("nfeProc|NFe|infNFe|dest|enderDest|xBairro") + " " +
						getValue("nfeProc|NFe|infNFe|dest|enderDest|xMun") + " " +
						getValue("nfeProc|NFe|infNFe|dest|enderDest|UF");
				// Trimming drops the spaces that empty leading or trailing parts leave, but runs
				// of spaces between parts stay.
				valor = valor.trim();
				SetEnderecoDest(valor);
			return true;
			case 13:
				SetNomeDest(getValue("nfeProc|NFe|infNFe|dest|xNome"));
			return true;
			case 14:		
				valor = getValue("nfeProc|NFe|infNFe|entrega|xLgr") + " " +
						getValue("nfeProc|NFe|infNFe|entrega|nro") + " " +
						getValue("nfeProc|NFe|infNFe|entrega|xCpl") + " " +
						getValue("nfeProc|NFe|infNFe|entrega|xBairro") + " " +
						getValue("nfeProc|NFe|infNFe|entrega|xMun") + " " +
						getValue("nfeProc|NFe|infNFe|entrega|UF");
				valor = valor.trim();
				SetEnderecoEntrega(valor);
			return true;
			case 15:	
				// With no det nodes the list stays unchanged and the tag still returns true.
				NodeList nosProd = getList("nfeProc|NFe|infNFe|det");
				if (nosProd != null){
					Node det;

					for (int i = 0, total = nosProd.getLength(); i < total; i++) {
						det = nosProd.item(i);
						produto = new ImplementacaoOBJPRODUTOXMLNFCE();
						// A det without a prod child still adds a product, carrying only its
						// nItem.
						Node noProd = Utilidades.namedItem(det, "prod", false);
						if (noProd != null){
							Node n;
							n = Utilidades.namedItem(noProd, "cProd", false);
							if (n != null){
								// Only a text first child is read; an empty element, or one
								// starting with another node kind, leaves that product field as
								// the product object starts it. The same check repeats for each
								// child below.
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetCodProduto(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "xProd", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetDescricao(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "qCom", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetQTD(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "uCom", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetUnidadeMed(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "vUnCom", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetValorUnit(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "vProd", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetValorBrutoProduto(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "cEAN", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetEAN13(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "vOutro", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetVOutrosProd(n.getFirstChild().getNodeValue());
								}
							}
							n = Utilidades.namedItem(noProd, "vDesc", false);
							if (n != null){
								if (n.hasChildNodes() && n.getFirstChild().getNodeType() == Node.TEXT_NODE) {
									produto.SetVDescProd(n.getFirstChild().getNodeValue());
								}
							}
						}	
						// nItem comes from the det element's attribute, not from prod, and is what
						// the numbered column of PreencheLinhaProduto prints.
						produto.SetNItem(Utilidades.attribute(det, "nItem"));


						produtos.add(produto);
						produto = null;


					}
				}
			return true;
			case 16:
				SetVProd(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vProd"));
			return true;
			case 17:
				SetVFrete(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vFrete"));
			return true;
			case 18:
				SetVSeg(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vSeg"));
			return true;
			case 19:
				SetVDesc(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vDesc"));
			return true;
			case 20:
				SetVOutros(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vOutro"));
			return true;
			case 21:
				SetVNF(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vNF"));
			return true;
			case 22:
				NodeList nosPag = getList("nfeProc|NFe|infNFe|pag|detPag");
				// tipoPag and formaPag start again for each detPag, so a missing or non-numeric
				// tPag, or a code outside the table, gives that entry "" (tipoPag 0).
				if (nosPag != null){
					Node det;

					for (int i = 0; i < nosPag.getLength(); i++) {
						String formaPag = "";
						int tipoPag = 0;
						det = nosPag.item(i);
						Node noTPAG = Utilidades.namedItem(det, "tPag", false);
						Node noVPAG = Utilidades.namedItem(det, "vPag", false);
						if (noTPAG != null){
							if (noTPAG.hasChildNodes() && noTPAG.getFirstChild().getNodeType() == Node.TEXT_NODE) {
								try{
									tipoPag = Integer.parseInt(noTPAG.getFirstChild().getNodeValue());

								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

							}
						}
						switch(tipoPag){
						case 1:
							formaPag = "Dinheiro";
						break;
						case 2:
							formaPag = "Cheque"; 
						break;
						case 3:
							formaPag = "Cartão de Crédito";
						break;
						case 4:
							formaPag = "Cartão de Débito"; 
						break;
						case 5:
							formaPag = "Crédito Loja"; 
						break;
						case 10:
							formaPag = "Vale Alimentação";
						break;
						case 11:
							formaPag = "Vale Refeição";
						break;
						case 12:
							formaPag = "Vale Presente";
						break;
						case 13:
							formaPag = "Vale Combustível"; 
						break;
						case 17:
							formaPag = "PIX";
						break;
						case 99:
							formaPag = "Outros";
						break;
						}

						info = new infoPag();
						info.meioPgto = formaPag;
						// If vPag is absent or not a number, valorPago keeps whatever infoPag
						// starts with; the parse error is printed and the entry is still added
						// with its label.
						if (noVPAG != null){
							if (noVPAG.hasChildNodes() && noVPAG.getFirstChild().getNodeType() == Node.TEXT_NODE) {
								try {
									info.valorPago = Double.parseDouble(noVPAG.getFirstChild().getNodeValue());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

							}	
						}

						infoPagamento.add(info);
						info = null;

					}
				}
			return true;
			case 23:
				SetVTroco(getValue("nfeProc|NFe|infNFe|pag|vTroco"));
			return true;
			case 24:
				SetNProtocolo(getValue("nfeProc|protNFe|infProt|nProt"));
			return true;
			case 25:
				SetDHRecpto(getValue("nfeProc|protNFe|infProt|dhRecbto"));
			return true;
			case 26:
				SetInfAdFisco(getValue("nfeProc|NFe|infNFe|infAdic|infAdFisco"));
			return true;
			case 27:
				SetInfCpl(getValue("nfeProc|NFe|infNFe|infAdic|infCpl"));
			return true;
			case 28:
				SetVTotTrib(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vTotTrib"));
			return true;
			case 29:
				// The signature digest is kept as read and is used by ConstroiInfQRCode only when
				// tpEmis is not "1".
				SetDigestValue(getValue("nfeProc|NFe|Signature|SignedInfo|Reference|DigestValue"));
			return true;
			case 30:
				SetxMsg(getValue("nfeProc|protNFe|infProt|xMsg"));
			return true;
			case 31:
				SetCUF(getValue("nfeProc|NFe|infNFe|ide|cUF"));	
			return true;
		}
		

		
		// Tag 32 is the first to land here, which is what ends the loop in ConstroiOBJ.
		return false;
	}

	@Override
	public boolean ConstroiOBJ(){
		// Tags run from 0 upward until PreencheOBJ returns false. Tags 0..31 return true, and 32
		// falls through to false. If tag 3 returns false because no URL is found, tags 4..31 are
		// never filled, their fields stay "" and the result is false.
		int tag = 0;
		boolean executou = true;
		
		while(executou){
			executou = PreencheOBJ(tag);
			// The counter moves on even after the failing call, so a full run leaves tag at 33 and
			// a stop at tag 3 leaves it at 4.
			tag++;
		}
		
		// True only when the loop ended past the last tag (31), not at a tag that failed.
		return tag > 32;
	}
	
	/**
	 * Builds the header from the fields filled by tags 5, 6, 7 and 8, so those tags must have run.
	 */
	@Override
	public char[] PreencheCabecalho(int config, boolean aut) {

		//*Transforma o inteiro de configuracao para valores binarios
		BitSet cFlags = Utilidades.intToBits(config);

		// With aut the company name is wrapped in the ESCPOS bold and cancel-bold sequences, so
		// only the name prints bold and the address line does not.
		String out = GetCNPJEmit();
		// Bit 7 of the bits made from config adds the state registration and a line break; without
		// it the company name follows the CNPJ on the same line after one space.
		if (cFlags.get(7)) {
			out = out + " IE: " + GetIE() + "\n";
		} 
		
		//*verifica flag de imprimir cabecalho com ou sem negrito
		if (aut)
			out = out + new String(ESCPOS.NEGRITO) + " " + GetRazaoSocial() + "\n" +
					new String(ESCPOS.CANC_NEGRITO) + GetEndereco() + "\n";
		else
			out = out + " " + GetRazaoSocial() + "\n" +
					GetEndereco() + "\n";

		return out.toCharArray();
	}

	/**
	 * Returns the column header for the item list. Width 64 uses one of the fixed texts, and any
	 * other width asks ImplementacaoBematech. Bit 8 adds the leading N column for item numbers and
	 * bit 1 widens the code column, matching the widths PreencheLinhaProduto uses for the same
	 * bits.
	 */
	@Override
	public char[] PreencheLegendaProduto(int config, int colunaB) {
		//**REALIZA TRADUCAO DE BITS DE CONFIGURACAO
		BitSet cFlags = Utilidades.intToBits(config);
		String out;

		if (colunaB == 64){
			//*com a flag 8 a primeira coluna sera a numeracao
			if (cFlags.get(8)){
				if (cFlags.get(1))
					out = "N   Código        Descrição        Qtde  UN   Vl Unit   Vl Total";
				else
					out = "N   Código  Descrição              Qtde  UN   Vl Unit   Vl Total";


			}else{
				// Without bit 8 only bit 1 decides the text. With bit 2 set, bit 1 picks wide or
				// narrow; with it clear, the inner bit 2 test is always false, so bit 1 again
				// picks wide.
				if (cFlags.get(2)){
					if (cFlags.get(1))
						out = "Código        Descrição            Qtde  UN   Vl Unit   Vl Total";
					else
						out = "Código  Descrição                  Qtde  UN   Vl Unit   Vl Total";
				}else{
					if (cFlags.get(1)){
						if (cFlags.get(2))
							out = "Código  Descrição                  Qtde  UN   Vl Unit   Vl Total";
						else
							out = "Código        Descrição            Qtde  UN   Vl Unit   Vl Total";
					}else
						out = "Código  Descrição                  Qtde  UN   Vl Unit   Vl Total";
				}
			}
		}else{
			// ib and con come from the base class; the helper is made anew on each call with
			// another width.
			ib = new ImplementacaoBematech(con);

			out = new String(ib.PreencheLegendaProduto(config));
		}
		
		return out.toCharArray();
	}


	/**
	 * Builds one item line from fixed-width columns. For width 64 without bit 2 the parts add up
	 * to the full width: with bits 8 and 1 it takes 3+1+14 for number and code, 14+1 for the
	 * description (64-50), then quantity 7+1, unit 3, unit value 9+1 and total 10, giving 64. The
	 * other bit choices shift width between code, description and quantity and also sum to 64.
	 * Widths other than 64 and 65 go to ImplementacaoBematech.
	 */
	@Override
	public char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLNFCE prod, int config, int colunaB){
		String result = "";
		int col_qtd, col_unid, col_unit, col_total;
		BitSet cFlags = Utilidades.intToBits(config);

		if (colunaB == 64 || colunaB == 65){
			//**VERIFICA OPCAO DE ENTRADA DE DADOS DO PRODUTO
			//*ENTRADA 1 
			if (cFlags.get(8)){
				if (cFlags.get(1)){
					String aux = Utilidades.leftJustified(prod.GetNItem(), 3, ' ', true);
					aux = aux + " ";
					// A product whose EAN reads "SEM GTIN" prints its own code instead, in the
					// same 14-character column.
					if (!prod.GetEAN13().equals("SEM GTIN"))
						result = aux + Utilidades.leftJustified(prod.GetEAN13(), 14, ' ', true);
					else
						result = aux + Utilidades.leftJustified(prod.GetCodProduto(), 14, ' ', true);
				}else{
					String aux = Utilidades.leftJustified(prod.GetNItem(), 3, ' ', true);
					aux = aux + " ";
					result = aux + Utilidades.leftJustified(prod.GetCodProduto(), 8, ' ', true);
				}
			}else{
				if (cFlags.get(1)){
					if (!prod.GetEAN13().equals("SEM GTIN")){
						String aux = Utilidades.leftJustified(prod.GetEAN13(), 13, ' ', true);
						result = aux + " ";
					}else{
						String aux = Utilidades.leftJustified(prod.GetCodProduto(), 13, ' ', true);
						result = aux + " ";
					}
				}else{
					String aux = Utilidades.leftJustified(prod.GetCodProduto(), 7, ' ', true);
					result = aux + " ";
				}
			}
			String aux;
			//**VERIFICA OPCAO DE ENTRADA DE DADOS DO PRODUTO
			//*ENTRADA 2
			if (cFlags.get(8)){
				//**VERIFICA OPCAO DE ENTRADA DE DADOS DO PRODUTO
				//*ENTRADA 2 (OPCOES)
				if (cFlags.get(1)){
					//**VERIFICA FLAG DE USAR 2 LINHAS NA DESCRICAO
					if (cFlags.get(2)){
						// With bit 2, here and in the two branches below, the full description
						// takes the first line, and a line break plus 34 spaces starts the numbers
						// line. After the space that follows, quantity 5+1, unit 3, unit value 9+1
						// and total 10 bring that line to 64 whatever colunaB is.
						aux = prod.GetDescricao();
						aux = aux + "\n                                  ";
						result = result + aux + " ";

						col_qtd = 5;
						col_unid = 3;
						col_unit = 9;
						col_total = 10;
					}else{
						// 50 columns go to the other fields here: 18 for number and code, one
						// space after the description, and 31 for quantity, unit, unit value and
						// total.
						aux = Utilidades.leftJustified(prod.GetDescricao(), colunaB - 50, ' ', true);
						result = result + aux + " ";

						col_qtd = 7;
						col_unid = 3;
						col_unit = 9;
						col_total = 10;
					}
				}else{
					//**VERIFICA FLAG DE USAR 2 LINHAS NA DESCRICAO
					if (cFlags.get(2)){
						aux = prod.GetDescricao();
						aux = aux + "\n                                  ";
						result = result + aux + " ";

						col_qtd = 5;
						col_unid = 3;
						col_unit = 9;
						col_total = 10;
					}else{
						// Number plus an 8-character code take 12, so with the space and the 31
						// numeric columns the description gets colunaB - 44.
						aux = Utilidades.leftJustified(prod.GetDescricao(), colunaB - 44, ' ', true);
						result = result + aux + " ";

						col_qtd = 7;
						col_unid = 3;
						col_unit = 9;
						col_total = 10;
					}
				}
			}else{
				//**VERIFICA FLAG DE USAR 2 LINHAS NA DESCRICAO
				if (cFlags.get(2)){
					aux = prod.GetDescricao();
					aux = aux + "\n                                  ";
					result = result + aux + " ";
					
					col_qtd = 5;
					col_unid = 3;
					col_unit = 9;
					col_total = 10;
				}else{
					if (cFlags.get(1)){
						// Without bit 8 the quantity is 5 wide, so the numeric part needs 29. The
						// 14-character code column leaves colunaB - 44 and the 8-character one
						// colunaB - 38.
						aux = Utilidades.leftJustified(prod.GetDescricao(), colunaB - 44, ' ', true);
					}else{
						aux = Utilidades.leftJustified(prod.GetDescricao(), colunaB - 38, ' ', true);						
					}
					result = result + aux + " ";

					col_qtd = 5;
					col_unid = 3;
					col_unit = 9;
					col_total = 10;
				}
			}

			//**INFORMA A QUANTIDADE E A UNIDADE
			aux = Utilidades.rightJustified(prod.GetQTD().replace(".", ","), col_qtd , ' ', true);
			// The quantity before this space had each "." replaced by "," before being
			// right-aligned.
			result = result + aux + " ";
			aux = Utilidades.leftJustified(prod.GetUnidadeMed(), col_unid, ' ', true);
			result = result + aux;

			// An unparsable unit value is printed as 0 after the error is printed; the value goes
			// through numFmt and FormatarMoeda before being right-aligned.
			double vl = 0;
			try {
				vl = Double.parseDouble(prod.GetValorUnit());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			aux = Utilidades.numFmt(vl);
			aux = FormatarMoeda(aux);
			aux = Utilidades.rightJustified(aux, col_unit, ' ', true);
			result = result + aux + " ";

			// The total takes the XML text straight to FormatarMoeda, without the parse and numFmt
			// step the unit value gets.
			aux = prod.GetValorBrutoProduto();
			aux = FormatarMoeda(aux);
			aux = Utilidades.rightJustified(aux, col_total, ' ', true);
			result = result + aux;
		}else{
			ib = new ImplementacaoBematech(con);

			result = new String(ib.LinhaProduto(config, prod));
		}
		

		return result.toCharArray();
	}

	/**
	 * Returns the address for a state code. Tipo 1 gives the consultation address printed with the
	 * key (tag 3), and any other tipo gives the QR-code base (ConstroiInfQRCode passes 0). Codes
	 * without a case give "".
	 */
	@Override
	public String ObtemURL(int uf, int tipo) {
		// tpAmb must be filled before this runs: 1 picks the first address of each pair, and any
		// other value picks the second.
		int amb = Utilidades.getInt(GetTpAmb());
		if (tipo == 1){
			switch(uf){
			case 11:
				return "www.sefin.ro.gov.br/nfce/consulta";
			case 12:
				return "www.sefaznet.ac.gov.br/nfce/consulta";
			case 13:
				return "www.sefaz.am.gov.br/nfce/consulta";
			case 14:
				return "www.sefaz.rr.gov.br/nfce/consulta";
			case 15:
				return "www.sefa.pa.gov.br/nfce/consulta";
			case 16:
				return "www.sefaz.ap.gov.br/nfce/consulta";
			case 17:
				return "www.sefaz.to.gov.br/nfce/consulta";
			case 21:
				return "www.sefaz.ma.gov.br/nfce/consulta";
			case 22:
				return "www.sefaz.pi.gov.br/nfce/consulta";
			case 23:
				return "www.sefaz.ce.gov.br/nfce/consulta";
			case 24:
				return "www.set.rn.gov.br/nfce/consulta";
			case 25:
				return amb == 1 ?
						"www.receita.pb.gov.br/nfce/consulta" : "www.receita.pb.gov.br/nfcehom";
			case 26:
				return "www.sefaz.pe.gov.br/nfce/consulta";
			case 27:
				return "www.sefaz.al.gov.br/nfce/consulta"; 
			case 28:
				return "www.sefaz.se.gov.br/nfce/consulta";
			case 29:
				return amb == 1 ?
						"http://www.sefaz.ba.gov.br/nfce/consulta" : "http://hinternet.sefaz.ba.gov.br/nfce/consulta";
			case 31:
				return "www.fazenda.mg.gov.br/nfce/consulta";
			case 32:
				return "www.sefaz.es.gov.br/nfce/consulta";
			case 33:
				return "www.fazenda.rj.gov.br/nfce/consulta";
			case 35:
				return amb == 1 ?
						"https://www.nfce.fazenda.sp.gov.br/consulta" : "https://www.homologacao.nfce.fazenda.sp.gov.br/consulta";
			case 41:
				return "www.fazenda.pr.gov.br/nfce/consulta";
			case 43:
				return "www.sefaz.rs.gov.br/nfce/consulta";
			case 50:
				return "www.dfe.ms.gov.br/nfce/consulta";
			case 51:
				return "www.sefaz.mt.gov.br/nfce/consulta";
			case 52:
				return "www.sefaz.go.gov.br/nfce/consulta";
			case 53:
				return "www.fazenda.df.gov.br/nfce/consulta";
			}
				return "";
		}else{
			switch(uf){
			case 11:
				return "http://www.nfce.sefin.ro.gov.br/consultanfce/consulta.jsp";
			case 12:
				return amb == 1 ?
						"http://www.sefaznet.ac.gov.br/nfce/qrcode?" : "http://www.hml.sefaznet.ac.gov.br/nfce/qrcode?";
			case 13:
				return amb == 1 ?
						"sistemas.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=" : "homnfce.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=";
			case 14:
				return amb == 1 ?
						"https://www.sefaz.rr.gov.br/nfce/servlet/qrcode" : "http://200.174.88.103:8080/nfce/servlet/qrcode";
			case 15:
				return amb == 1 ?
						"https://appnfc.sefa.pa.gov.br/portal/view/consultas/nfce/nfceForm.seam" :
							"https://appnfc.sefa.pa.gov.br/portal-homologacao/view/consultas/nfce/nfceForm.seam";
			case 16:
				return amb == 1 ?
						"https://www.sefaz.ap.gov.br/nfce/nfcep.php" : "https://www.sefaz.ap.gov.br/nfcehml/nfce.php";
			case 17:
				return amb == 1 ?
						"http://apps.sefaz.to.gov.br/portal-nfce/qrcodeNFCe" :
							"http://apps.sefaz.to.gov.br/portal-nfce-homologacao/qrcodeNFCe";
			case 21:
				return amb == 1 ?
						"nfce.sefaz.ma.gov.br/portal/consultarNFCe.jsp" :
							"homologacao.sefaz.ma.gov.br/portal/consultarNFCe.jsp";
			case 22:
				return amb == 1 ?
						"http://webas.sefaz.pi.gov.br/nfceweb/consultarNFCe.jsf" :
							"http://webas.sefaz.pi.gov.br/nfceweb-homologacao/consultarNFCe.jsf";
			case 24:
				return amb == 1 ?
						"http://nfce.set.rn.gov.br/consultarNFCe.aspx" :
							"http://hom.nfce.set.rn.gov.br/consultarNFCe.aspx";
			case 25:
				return amb == 1 ?
						"http://www.receita.pb.gov.br/nfce?p=" : "http://www.receita.pb.gov.br/nfcehom?p=";
			case 26:
				return amb == 1 ? "http://nfce.sefaz.pe.gov.br/nfce-web/consultarNFCe" :
							"http://nfcehomolog.sefaz.pe.gov.br/nfce-web/consultarNFCe";
			case 27:
				return "http://nfce.sefaz.al.gov.br/QRCode/consultarNFCe.jsp"; 
			case 28:
				return amb == 1 ?
						"http://www.nfce.se.gov.br/portal/consultarNFCe.jsp" :
							"http://www.hom.nfe.se.gov.br/portal/consultarNFCe.jsp";
			case 29:
				return amb == 1 ?
						"http://nfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx" :
							"http://hnfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx";
			case 33:
				return "http://www4.fazenda.rj.gov.br/consultaNFCe/QRCode?p=";
			case 35:
				return amb == 1 ?
						"https://www.nfce.fazenda.sp.gov.br/qrcode" :
							"https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode";
			case 41:
				return "http://www.fazenda.pr.gov.br/nfce/qrcode?";
			case 43:
				return "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx";
			case 50:
				return "http://www.dfe.ms.gov.br/nfce/qrcode?";
			case 51:
				return amb == 1 ?
						"http://www.sefaz.mt.gov.br/nfce/consultanfce" :
							"http://homologacao.sefaz.mt.gov.br/nfce/consultanfce";
			case 52:
				return amb == 1 ?
						"http://nfe.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe" :
							"http://homolog.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe";
			case 53:
				return "http://dec.fazenda.df.gov.br/ConsultarNFCe.aspx";
			}
				return "";
		}

	}

	/**
	 * Returns the qrCode text from infNFeSupl when present. Otherwise it builds the text from
	 * fields ConstroiOBJ filled, so the key (tag 3), tpAmb, tpEmis, dhEmi, vNF and DigestValue
	 * must be in place.
	 */
	@Override
	public String ConstroiInfQRCode(int indexCSC, String csc) {
		String dataQR = getValue("nfeProc|NFe|infNFeSupl|qrCode");
		if (!dataQR.isEmpty()){
			return dataQR;
		}
		byte[] hash = null;
		// The last 55 characters of the spaced key are the 44 digits and the 11 spaces tag 3
		// inserted, so removing spaces leaves the bare key; its first two digits later choose the
		// URL.
		dataQR = Utilidades.right(GetChaveConsulta(), 55).replace(" ", "");
		dataQR += "|2|";
		dataQR += GetTpAmb() + "|";
		// For tpEmis other than "1" the payload also carries two characters of dhEmi from offset
		// 8, the vNF text and the hex of the DigestValue text's UTF-8 bytes, each followed by "|".
		if (!GetTpEmis().equals("1")){
			byte[] digestBytes = null;
			dataQR += Utilidades.mid(GetDHEmi(), 8, 2) + "|";
			dataQR += GetVNF() + "|";
			try {
				digestBytes = GetDigestValue().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The digest is hexed as the text read from the XML, not as the bytes it encodes.
			dataQR += Utilidades.toHex(digestBytes, false) + "|";
		}
		// indexCSC is written as a field, and csc is appended right after it only for hashing. For
		// example, index 1 with tpEmis "1" and tpAmb "1" hashes key|2|1|1 followed by the CSC
		// text.
		dataQR += Integer.toString(indexCSC) + csc;
		
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(dataQR.getBytes("UTF-8"));
			hash = sha1.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		//*remove o CSC e anexa o hash
		dataQR = Utilidades.left(dataQR, dataQR.length() - csc.length());
		dataQR += "|";
		dataQR += Utilidades.toHex(hash, true);
		// The first two characters of the payload, the state digits of the key, choose the QR base
		// address (tipo 0), which is put in front with no separator added.
		dataQR = Utilidades.prepend(dataQR, ObtemURL(Utilidades.getInt(Utilidades.left(dataQR, 2)), 0));
		// Line feeds are removed so the QR text is one line.
		return dataQR.replace(Character.toString((char) 10), "");
	}
	
	/**
	 * "path=" reads the rest as a file name, and "base64=" decodes the rest, both read as UTF-8.
	 * Any other text is returned as is. An empty result throws.
	 */
	public static String TradutorXMLNFCe(String dados) throws Exception{
		// replaceFirst takes a regex, but neither prefix has special characters, and because the
		// text starts with the prefix, the prefix is the occurrence removed.
		if (dados.startsWith("path=")){
			dados = Utilidades.readFromFile(dados.replaceFirst("path=", ""));
		}else if (dados.startsWith("base64=")){
			dados = dados.replaceFirst("base64=", "");
			dados = new String(Utilidades.decodeBase64(dados), "UTF-8");
		}
		if (dados.isEmpty()){
			throw new Exception("Nenhum dado recebido");
		}
		return dados;
	}
}
